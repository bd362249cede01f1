/*
 * Click handler that closes the given DescriptionActivity by calling finish on it, whatever view
 * was clicked.
 */
package com.video.grabber.mix.activity;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {

    final DescriptionActivity activity;

    FinishOnClickListener(DescriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
