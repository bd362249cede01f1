package com.video.grabber.mix.component;

import android.content.Context;

import by.oblenex.grabber.mix.update.AsyncLoadTask;
import by.oblenex.grabber.mix.type.DbAction;
import by.oblenex.grabber.mix.type.ListType;

import java.util.List;

class HideLoadingTask extends AsyncLoadTask {

    final MovieDetailFragment owner;

    HideLoadingTask(MovieDetailFragment owner, Context context, DbAction dbAction, ListType select, boolean show) {
        super(context, dbAction, select, show);
        this.owner = owner;
    }

    @Override
    protected void onPostExecute(Object result) {
        onLoaded((List) result);
    }

    /**
     * The loaded list is ignored. This only switches the loading indicator off once the database
     * action has finished.
     */
    protected void onLoaded(List result) {
        owner.setLoading(false);
    }
}
