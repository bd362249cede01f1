/*
 * Share button that builds a link from the current movie's link and title through the
 * application's item factory, then hands it to DialogHelper.shareLink.
 */
package com.video.grabber.mix.activity;

import android.view.View;

import com.markupartist.android.widget.Action;
import com.video.grabber.mix.R;
import com.video.grabber.mix.dialog.DialogHelper;

  class ShareAction
    implements Action
  {
    final ScreenSlideMovieActivity activity;

    ShareAction(ScreenSlideMovieActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public int getDrawable()
    {
      return R.drawable.share;
    }

    @Override
    public void performAction(View view)
    {
      // The movie and its fields are read at press time, so the movie shown at that moment is what
      // gets shared.
      DialogHelper.shareLink(this.activity.app.getItemFactory().createLink(this.activity.movie.getLink(), this.activity.movie.getTitle()), this.activity.context);
    }
  }
