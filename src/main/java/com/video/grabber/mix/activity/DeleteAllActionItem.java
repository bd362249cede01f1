package com.video.grabber.mix.activity;

import android.view.View;

import com.video.grabber.mix.R;

/**
 * Action that asks the view to confirm clearing all.
 */
class DeleteAllActionItem implements com.markupartist.android.widget.Action {

    final RandomView view;

    DeleteAllActionItem(RandomView view) {
        this.view = view;

    }

    @Override
    public int getDrawable() {
        return R.drawable.delete_all;
    }

    @Override
    public void performAction(View v) {
        // Delegates to confirmClearAll. Nothing else happens here.
        view.confirmClearAll();
    }
}
