package com.video.grabber.mix.activity;

import android.content.DialogInterface;
import android.util.Log;

import com.video.grabber.mix.dialog.DialogHelper;

/**
 * Shows the welcome dialog, refreshes content and rebuilds the pager.
 */
class ClearDialogListener implements DialogInterface.OnClickListener {

    final RandomView view;

    ClearDialogListener(RandomView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            DialogHelper.showWelcomeDialog(view);
            view.refreshContent();
            view.setupPager();
            // If an earlier step throws, dismiss() is skipped.
            dialog.dismiss();
        } catch (Exception e) {
            Log.e(RandomView.TAG, e.toString());
        }
    }
}
