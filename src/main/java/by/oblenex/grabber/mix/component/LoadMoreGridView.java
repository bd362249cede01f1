package by.oblenex.grabber.mix.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * A grid that asks its listener for more items once its end comes into view.
 */
public class LoadMoreGridView extends GridView implements AbsListView.OnScrollListener {
    private OnRefreshCallback listener;
    // Set while a requested load runs, so the end of the list asks only once.
    private boolean loading;
    private boolean loadMoreEnabled = true;

    public LoadMoreGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnRefreshCallback listener) {
        this.listener = listener;
    }

    public void onLoadMoreComplete() {
        loading = false;
    }

    /**
     * No more loads are asked for after this, e.g. when there are no more pages.
     */
    public void disableLoadMore() {
        loadMoreEnabled = false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // While every item fits on screen, laying the list out does not ask: the other sites' first
        // pages may still be coming in, and asking now would skip their next pages. There the
        // user's scroll asks, in onScrollStateChanged.
        if (totalItemCount > visibleItemCount) {
            loadMoreAtEnd(firstVisibleItem + visibleItemCount >= totalItemCount);
        }
    }

    private void loadMoreAtEnd(boolean atEnd) {
        if (atEnd && listener != null && loadMoreEnabled && !loading) {
            loading = true;
            listener.onRefresh();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A list that fits cannot scroll and onScroll does not ask: the end the user's scroll stops at asks here.
        if (scrollState == SCROLL_STATE_IDLE && getCount() > 0) {
            loadMoreAtEnd(getLastVisiblePosition() == getCount() - 1);
        }
    }
}
