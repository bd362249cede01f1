/*
 * Forwards popup menu clicks to the owning view's onOptionsItemSelected through the action item,
 * and returns its result as the handled flag.
 */
package com.video.grabber.mix.activity;

import android.view.MenuItem;
import android.widget.PopupMenu;

class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    final MenuActionItem actionItem;

    MenuItemClickListener(MenuActionItem actionItem) {
        this.actionItem = actionItem;

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return this.actionItem.view.onOptionsItemSelected(item);
    }
}
