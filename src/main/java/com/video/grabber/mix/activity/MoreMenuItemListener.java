/*
 * Forwards popup item clicks to the slide activity's onOptionsItemSelected, so popup and options
 * menu items share one handler and return value.
 */
package com.video.grabber.mix.activity;

import android.view.MenuItem;
import android.widget.PopupMenu;

  class MoreMenuItemListener
    implements PopupMenu.OnMenuItemClickListener
  {
    final MoreMenuAction action;

    MoreMenuItemListener(MoreMenuAction action)
    {
      this.action = action;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
      return this.action.activity.onOptionsItemSelected(item);
    }
  }
