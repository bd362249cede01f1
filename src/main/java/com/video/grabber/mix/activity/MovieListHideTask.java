/*
 * Database load task whose completion tells the movie view to update its favorite state with
 * false. The loaded list is not passed on.
 */
package com.video.grabber.mix.activity;

import android.content.Context;

import by.oblenex.grabber.mix.db.DbAction;
import by.oblenex.grabber.mix.db.ListType;
import by.oblenex.grabber.mix.model.Movie;
import by.oblenex.grabber.mix.update.AsyncLoadTask;

import java.util.List;

  class MovieListHideTask extends AsyncLoadTask
  {
    final MovieView movieView;

    MovieListHideTask(MovieView movieView, Context context, DbAction action, ListType listType, boolean forceUpdate)
    {
      super(context, action, listType, forceUpdate);
      this.movieView = movieView;
    }

    protected void onResult(List<Movie> result)
    {
      // The result is ignored. Only the false argument matters here, whereas MovieListShowTask
      // passes true.
      this.movieView.updateFavorite(false);
    }

    @Override
    protected void onPostExecute(Object result) {
      onResult((List) result);
    }
  }
