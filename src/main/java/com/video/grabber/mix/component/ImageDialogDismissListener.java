/*
 * Closes the image zoom dialog when its enlarged picture is tapped; ImageZoomListener creates one
 * of these for each dialog and passes that dialog in.
 */
package com.video.grabber.mix.component;

import android.app.AlertDialog;
import android.view.View;

class ImageDialogDismissListener implements  View.OnClickListener {
    final ImageZoomListener zoomListener;
    private final AlertDialog dialog;

    ImageDialogDismissListener(ImageZoomListener zoomListener, AlertDialog dialog){
        this.zoomListener = zoomListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
