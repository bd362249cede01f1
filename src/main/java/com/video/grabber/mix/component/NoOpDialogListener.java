/*
 * Dialog click listener whose onClick does nothing. A button using it gets only the dialog's own
 * dismiss behaviour.
 */
package com.video.grabber.mix.component;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {

    final MovieDetailFragment parent;

    NoOpDialogListener(MovieDetailFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // no operation
    }
}
