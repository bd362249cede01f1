/*
 * Click handler that closes the given AlertDialog; the image preview attaches it to the enlarged
 * image so that tapping the picture closes the dialog.
 */
package com.video.grabber.mix.activity;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener  {

    final ImagePreviewListener listener;
    private final AlertDialog dialog;

    DialogDismissListener(ImagePreviewListener listener, AlertDialog alertDialog) {
        this.listener = listener;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
