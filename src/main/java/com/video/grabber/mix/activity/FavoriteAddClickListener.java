/*
 * Click handler that tags the view's current movie and saves it through the view.
 */
package com.video.grabber.mix.activity;

import android.util.Log;
import android.view.View;

import by.oblenex.grabber.mix.db.ListType;

  /**
   * Marks the current movie as favorite and saves it through addToFavorites.
   */
  class FavoriteAddClickListener
    implements View.OnClickListener
  {
    final MovieView movieView;

    FavoriteAddClickListener(MovieView movieView)
    {
      this.movieView = movieView;
    }

    @Override
    public void onClick(View v)
    {
      try {
        // The list type is set first, so addToFavorites receives a movie already tagged FAVORITE.
        this.movieView.movie.setListType(ListType.FAVORITE);
        this.movieView.addToFavorites(this.movieView.movie);
      } catch (Exception e) {
			// Any failure, including a null movie, is only logged under MovieView's tag.
			Log.e(MovieView.TAG, e.toString());
	  }
    }
  }
