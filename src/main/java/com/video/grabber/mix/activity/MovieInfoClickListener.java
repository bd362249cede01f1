package com.video.grabber.mix.activity;

import android.util.Log;
import android.view.View;

  /**
   * Shows the cast of the movie current at click time. Errors are only logged.
   */
  class MovieInfoClickListener
    implements View.OnClickListener
  {
    final MovieView movieView;

    MovieInfoClickListener(MovieView movieView)
    {
      this.movieView = movieView;
    }

    @Override
    public void onClick(View v)
    {
    	try {
		      this.movieView.showCastDialog(this.movieView.movie);
		} catch (Exception e) {
			Log.e(MovieView.TAG, e.toString());
		}
    }
  }
