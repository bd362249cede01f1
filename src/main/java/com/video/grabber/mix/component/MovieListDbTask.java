/*
 * Loads a movie list from the database for a MovieListFragment. On completion it runs the base
 * class's post-execute step, hides the fragment's spinner, and hands the list, even a null one, to
 * a MovieListPostRunnable that calls replaceMovies.
 */
package com.video.grabber.mix.component;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import by.oblenex.grabber.mix.db.DbAction;
import by.oblenex.grabber.mix.db.ListType;
import by.oblenex.grabber.mix.update.AsyncLoadTask;

import java.util.List;

class MovieListDbTask extends AsyncLoadTask {
  final MovieListFragment fragment;

  MovieListDbTask(MovieListFragment fragment, Context context, DbAction action, ListType listType, boolean showProgress) {
    super(context, action, listType, showProgress);
    this.fragment = fragment;
  }

  protected void onMoviesLoaded(List result) {
    super.onPostExecute(result);
    fragment.progressBar.setVisibility(View.GONE);
    // Posting to a Handler on the current looper makes replaceMovies run after this callback returns,
    // not inside it.
    new Handler().post(new MovieListPostRunnable(this, result));
  }

  @Override
  protected void onPostExecute(Object o) {
    onMoviesLoaded((List) o);
  }
}
