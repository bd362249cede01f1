/*
 * Action-bar search button for the slide activity. A press calls the activity's onSearchRequested,
 * using the shared action_search drawable.
 */
package com.video.grabber.mix.activity;

import android.view.View;

import com.markupartist.android.widget.Action;
import com.video.grabber.mix.R;

  class SearchAction
    implements Action
  {
    final ScreenSlideMovieActivity activity;

    SearchAction(ScreenSlideMovieActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public int getDrawable()
    {
      return R.drawable.action_search;
    }

    @Override
    public void performAction(View view)
    {
      this.activity.onSearchRequested();
    }
  }
