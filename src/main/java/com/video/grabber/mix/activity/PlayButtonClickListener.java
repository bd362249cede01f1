package com.video.grabber.mix.activity;

import android.view.View;

  /**
   * Opens the description of the movie as read at click time, not at construction.
   */
  class PlayButtonClickListener
    implements View.OnClickListener
  {
    final MovieView movieView;

    PlayButtonClickListener(MovieView movieView)
    {
      this.movieView = movieView;
    }

    @Override
    public void onClick(View v)
    {
      this.movieView.openDescription(this.movieView.movie.getDescription());
    }
  }
