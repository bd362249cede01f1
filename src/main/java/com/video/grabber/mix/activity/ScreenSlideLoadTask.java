package com.video.grabber.mix.activity;

import android.content.Context;

import by.oblenex.grabber.mix.db.DbAction;
import by.oblenex.grabber.mix.db.ListType;
import by.oblenex.grabber.mix.model.Movie;
import by.oblenex.grabber.mix.update.AsyncLoadTask;

import java.util.List;

  /**
   * Background load tied to one movie. When it finishes, it clears that movie's links and series
   * and hands the movie back to the activity.
   */
  class ScreenSlideLoadTask extends AsyncLoadTask
  {
    final ScreenSlideMovieActivity activity;
    private final Movie movie;

    ScreenSlideLoadTask(ScreenSlideMovieActivity activity, Context context, DbAction action, ListType listType, boolean forceUpdate, Movie movie)
    {
      super(context, action, listType, forceUpdate);
      this.activity = activity;
      this.movie = movie;
    }

    protected void onResult(List<Movie> result)
    {
      // The loaded list is ignored. Links and series are cleared, then the movie is reopened (as
      // the refresh item does) so its episodes show without the cleaned marks.
      this.movie.setLinks(null);
      this.movie.setSeries(null);
      this.activity.openMovie(movie);
    }

    @Override
    protected void onPostExecute(Object result) {
      onResult((List) result);
    }
  }
