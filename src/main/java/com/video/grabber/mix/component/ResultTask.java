package com.video.grabber.mix.component;

import android.util.Log;
import android.view.View;

import by.oblenex.grabber.mix.model.BrowseType;
import by.oblenex.grabber.mix.provider.BaseProvider;
import by.oblenex.grabber.mix.update.ListLoadTask;

import java.util.List;

/**
 * Loads a movie list for MovieListFragment2, either replacing or extending the list on screen.
 */
class ResultTask extends ListLoadTask {
    final MovieListFragment2 owner;
    private final int mode;

    ResultTask(MovieListFragment2 owner, BaseProvider provider, BrowseType type, int mode) {
        super(provider, type);
        this.owner = owner;
        this.mode = mode;
    }

    protected void onListLoaded(List result) {
        // The parent's onPostExecute runs with the raw result before the fragment is updated.
        super.onPostExecute(result);
        try {
            // mode 1 replaces the list, any other mode appends to it
            if (mode == 1) {
                // In replace mode a null or empty result goes to mergeAndShow, which ends the
                // loading with the cached list or the nothing-found message.
                if (result != null && !result.isEmpty()) {
                    owner.progressBar.setVisibility(View.GONE);
                    owner.showItems(result);
                } else {
                    owner.mergeAndShow(result);
                }
            } else {
                owner.mergeAndShow(result);
            }
        } catch (Exception e) {
            Log.e(MovieListFragment2.TAG, e.getMessage(), e);
            // On failure the progress bar is hidden so the screen does not stay in loading.
            owner.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        onListLoaded((List) result);
    }
}
