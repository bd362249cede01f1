/*
 * Opens the current movie's description from the optional next-navigation image, the same as a tap
 * on the description box.
 */
package com.video.grabber.mix.component;

import android.view.View;

class NextDescriptionListener implements View.OnClickListener{
    final MovieDetailFragment fragment;

    NextDescriptionListener(MovieDetailFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openDescription(fragment.movie.getDescription());
    }
}
