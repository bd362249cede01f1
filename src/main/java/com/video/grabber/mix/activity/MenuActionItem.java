/*
 * Action bar item with the overflow icon that opens a popup menu anchored to the tapped view.
 */
package com.video.grabber.mix.activity;

import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.video.grabber.mix.R;

class MenuActionItem implements com.markupartist.android.widget.Action {

    final RandomView view;

    MenuActionItem(RandomView view) {
        this.view = view;
    }

    @Override
    public int getDrawable() {
        return R.drawable.ic_menu_moreoverflow_normal_holo_dark;
    }

    @Override
    public void performAction(View v) {
        try {
            PopupMenu popupMenu = new PopupMenu(view.context, v);
            // Clicks in the popup go through MenuItemClickListener to the view's
            // onOptionsItemSelected, so option handling stays in the view.
            popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(this));
            popupMenu.getMenuInflater().inflate(R.menu.app_menu, popupMenu.getMenu());
            popupMenu.show();
        } catch (Exception e) {
            // Any failure while building or showing the popup shows a short toast instead of
            // propagating.
            Toast.makeText(view.context, "Ups", Toast.LENGTH_SHORT).show();
        }
    }
}
