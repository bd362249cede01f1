/*
 * Action-bar overflow button. A press builds a popup menu anchored to the pressed view and fills
 * it from movie_menu. Item clicks are routed back to the activity through MoreMenuItemListener.
 */
package com.video.grabber.mix.activity;

import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.markupartist.android.widget.Action;
import com.video.grabber.mix.R;

  class MoreMenuAction
    implements Action
  {
    final ScreenSlideMovieActivity activity;

    MoreMenuAction(ScreenSlideMovieActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public int getDrawable()
    {
      return R.drawable.ic_menu_moreoverflow_normal_holo_dark;
    }

    @Override
    public void performAction(View view)
    {
      try
      {
        PopupMenu popup = new PopupMenu(this.activity.context, view);
        // The listener is attached before show, so the very first item click is already routed.
        popup.setOnMenuItemClickListener(new MoreMenuItemListener(this));
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.movie_menu, popup.getMenu());
        popup.show();
      } catch (Exception e) {
        // Any failure while building or showing the popup shows only a short toast, and no menu
        // appears.
        Toast.makeText(this.activity.context, "Ups", Toast.LENGTH_SHORT).show();
      }
    }
  }
