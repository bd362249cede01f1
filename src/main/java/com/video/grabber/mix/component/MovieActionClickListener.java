/*
 * Button handler that asks the detail fragment to open the torrent list for its current movie. Any
 * exception is logged instead of escaping the click.
 */
package com.video.grabber.mix.component;

import android.util.Log;
import android.view.View;

class MovieActionClickListener implements View.OnClickListener {

    final MovieDetailFragment parent;

    MovieActionClickListener(MovieDetailFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        try {
            parent.openTorrentList(parent.movie);
        } catch (Exception e) {
            Log.e(MovieDetailFragment.TAG, e.toString());
        }
    }
}
