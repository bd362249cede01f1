/*
 * Action-bar search button for the list activity. A press calls onSearchRequested, using the
 * action_search icon.
 */
package com.video.grabber.mix.activity;

import android.util.Log;
import android.view.View;

import com.markupartist.android.widget.Action;
import com.video.grabber.mix.R;

  class MovieListSearchAction
    implements Action
  {
    final MovieListActivity activity;

    MovieListSearchAction(MovieListActivity activity)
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
		try {
	      this.activity.onSearchRequested();
		} catch (Exception e) {
			// Failures are only logged with the list activity's tag, and the press does nothing
			// more.
			Log.e(MovieListActivity.TAG, e.toString());
		}
    }
  }
