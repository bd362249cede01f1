/*
 * Loads one provider's movie links through LoadLinksTask, then passes a non-empty result to the
 * grid fragment and the application's home-movie store.
 */
package com.video.grabber.mix.component;

import android.view.View;

import by.oblenex.grabber.mix.provider.BaseProvider;
import by.oblenex.grabber.mix.task.LoadLinksTask;

import java.util.List;

class CategoryLoadTask extends LoadLinksTask {

    final LoadMoviesRunnable parent;

    CategoryLoadTask(LoadMoviesRunnable parent, BaseProvider provider) {
        super(provider);
        this.parent = parent;
    }

    @Override
    protected void onPostExecute(Object result) {
        onLinksLoaded((List) result);
    }

    protected void onLinksLoaded(List result) {
        super.onPostExecute(result);
        // Each provider task hides the spinner when it finishes, so with several providers it goes
        // away when the first one completes.
        parent.parent.progressBar.setVisibility(View.GONE);
        if (result != null && !result.isEmpty()) {
            parent.parent.onMoviesLoaded(result);
            parent.parent.app.addHomeMovies(result);
        }
    }
}
