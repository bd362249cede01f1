package com.video.grabber.mix.activity;

import android.util.Log;
import android.view.View;

/**
 * Opens the torrent search for the view's current movie. Any exception is only logged.
 */
class PlayClickListener implements View.OnClickListener {
    final MovieView movieView;
    
    PlayClickListener(MovieView movieView) {
        this.movieView = movieView;
    }

    @Override
    public void onClick(View v) {
        try {
            movieView.openTorrents(movieView.movie);
        } catch (Exception e) {
            Log.e(MovieView.TAG, e.toString());
        }
    }
};
