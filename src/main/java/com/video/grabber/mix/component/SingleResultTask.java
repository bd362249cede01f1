/*
 * Runs a database action for a list type in the background through AsyncLoadTask. On completion,
 * it hands the single stored movie's series to SeriesFragment.updateAdapter for the given adapter,
 * while zero, several or null results leave the adapter untouched.
 */
package com.video.grabber.mix.component;

import android.content.Context;

import by.oblenex.grabber.mix.db.DbAction;
import by.oblenex.grabber.mix.db.ListType;
import by.oblenex.grabber.mix.model.Movie;
import by.oblenex.grabber.mix.update.AsyncLoadTask;
import com.video.grabber.mix.adapter.SeriaAdapter;

import java.util.List;

/**
 * Loads the stored movie and marks its watched episodes in the adapter when exactly one movie is found.
 */
class SingleResultTask extends AsyncLoadTask {
    final SeriesFragment fragment;
    private final SeriaAdapter adapter;

    SingleResultTask(SeriesFragment fragment, Context context, DbAction dbAction, ListType listType, boolean progress, SeriaAdapter adapter) {
        super(context, dbAction, listType, progress);
        this.fragment = fragment;
        this.adapter = adapter;
    }

    protected void handleResult(List<Movie> list) {
        if (list != null && list.size() == 1) {
            fragment.updateAdapter(this.adapter, list.get(0).getSeries());
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // super.onPostExecute is not called here, and the result is cast unchecked and passed
        // straight to handleResult.
        handleResult((List<Movie>) result);
    }
}
