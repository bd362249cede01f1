package com.video.grabber.mix.component;

import android.content.Context;

import by.oblenex.grabber.mix.update.AsyncLoadTask;
import by.oblenex.grabber.mix.db.DbAction;
import by.oblenex.grabber.mix.db.ListType;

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
     * The loaded list is ignored. Once the delete has finished, the fragment shows the movie as no
     * longer a favourite.
     */
    protected void onLoaded(List result) {
        owner.toggleFavorite(false);
    }
}
