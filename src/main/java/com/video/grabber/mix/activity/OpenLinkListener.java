/*
 * Opens the current movie's link in whatever app handles ACTION_VIEW for that URI.
 */
package com.video.grabber.mix.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenLinkListener implements View.OnClickListener {

    final MovieView movieView;

    OpenLinkListener(MovieView movieView) {
        this.movieView = movieView;
    }

    @Override
    public void onClick(View v) {
        // With no movie or no link the click does nothing; a failure to start the activity, such
        // as no app for the URI, is swallowed.
        if (movieView.movie != null && movieView.movie.getLink() != null) {
            try {
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(movieView.movie.getLink()));
                movieView.startActivity(myIntent);
            } catch (Exception e) {
            }
        }
    }
}
