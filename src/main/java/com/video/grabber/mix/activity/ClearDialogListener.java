package com.video.grabber.mix.activity;

import android.content.DialogInterface;
import android.util.Log;

import com.video.grabber.mix.dialog.DialogHelper;

/**
 * Shows the welcome dialog, migrates old data and sets up the views (as setupLanguage does for a
 * single language).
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
            view.migrateData();
            view.setupViews();
            // If an earlier step throws, dismiss() is skipped.
            dialog.dismiss();
        } catch (Exception e) {
            Log.e(RandomView.TAG, e.toString());
        }
    }
}
