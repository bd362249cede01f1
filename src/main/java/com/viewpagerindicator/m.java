package com.viewpagerindicator;

/** Callback that receives a position. */
public interface m {
    /**
     * Implementers receive only the position; any other state must come from elsewhere.
     */
    public void a(final int position);
}
