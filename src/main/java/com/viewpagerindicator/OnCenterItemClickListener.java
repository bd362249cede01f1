package com.viewpagerindicator;

/** Callback that receives a position. */
public interface OnCenterItemClickListener {
    /**
     * Implementers receive only the position; any other state must come from elsewhere.
     */
    public void onCenterItemClick(final int position);
}
