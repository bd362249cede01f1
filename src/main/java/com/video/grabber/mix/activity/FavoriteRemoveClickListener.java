package com.video.grabber.mix.activity;

import android.util.Log;
import android.view.View;

import by.oblenex.grabber.mix.db.ListType;

  /**
   * Sets the current movie's list type to FAVORITE and passes the movie to removeFromFavorites.
   */
  class FavoriteRemoveClickListener
    implements View.OnClickListener
  {
    final MovieView movieView;

    FavoriteRemoveClickListener(MovieView movieView)
    {
      this.movieView = movieView;
    }

    @Override
    public void onClick(View v)
    {
		// Failures, including a null movie, are logged and not rethrown.
		try {
	      this.movieView.movie.setListType(ListType.FAVORITE);
	      this.movieView.removeFromFavorites(this.movieView.movie);
		} catch (Exception e) {
			Log.e(MovieView.TAG, e.toString());
		}
    }
  }
