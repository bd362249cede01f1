package by.oblenex.grabber.mix.component;

/**
 * Called by LoadMoreGridView when the end of its list is reached.
 */
public interface OnRefreshCallback {
    void onRefresh();
}
