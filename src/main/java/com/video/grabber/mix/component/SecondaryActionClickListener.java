/*
 * Click handler that opens the detail fragment's cast dialog for its current movie. Any exception
 * is logged under the fragment's tag.
 */
package com.video.grabber.mix.component;

import android.util.Log;
import android.view.View;

class SecondaryActionClickListener implements View.OnClickListener {

    final MovieDetailFragment parent;

    SecondaryActionClickListener(MovieDetailFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        try {
            parent.showCastDialog(parent.movie);

        } catch (Exception e) {
            Log.e(MovieDetailFragment.TAG, e.toString());
        }
    }
}
