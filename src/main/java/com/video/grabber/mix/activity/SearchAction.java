package com.video.grabber.mix.activity;

import android.view.View;

import com.markupartist.android.widget.b;
import com.video.grabber.mix.R;

  /**
   * Unlike MovieListSearchAction, this does not catch exceptions from onSearchRequested.
   */
  class SearchAction
    implements b
  {
    final ScreenSlideMovieActivity activity;

    SearchAction(ScreenSlideMovieActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public int a()
    {
      return R.drawable.action_search;
    }

    @Override
    public void a(View view)
    {
      this.activity.onSearchRequested();
    }
  }
