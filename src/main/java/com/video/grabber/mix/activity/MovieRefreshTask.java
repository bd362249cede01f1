/*
 * Database load task that reinitializes the movie view once it finishes. The loaded list itself is
 * discarded.
 */
package com.video.grabber.mix.activity;

import android.content.Context;

import by.oblenex.grabber.mix.db.DbAction;
import by.oblenex.grabber.mix.db.ListType;
import by.oblenex.grabber.mix.model.Movie;
import by.oblenex.grabber.mix.update.AsyncLoadTask;

import java.util.List;

  class MovieRefreshTask extends AsyncLoadTask
  {
    final MovieView movieView;

    MovieRefreshTask(MovieView movieView, Context context, DbAction action, ListType listType, boolean forceUpdate)
    {
      super(context, action, listType, forceUpdate);
      this.movieView = movieView;
    }

    protected void onResult(List<Movie> result)
    {
      // initialize runs on every completion, even when the result is null or empty.
      this.movieView.initialize();
    }

    @Override
    protected void onPostExecute(Object result) {
      onResult((List) result);
    }
  }
