/*
 * Action bar item with the search icon that starts the movie view's search by calling its
 * onSearchRequested when tapped.
 */
package com.video.grabber.mix.activity;

import android.view.View;

import com.video.grabber.mix.R;

class MovieSearchActionItem implements com.markupartist.android.widget.Action {

    final MovieView movieView;

    MovieSearchActionItem(MovieView movieView) {
        this.movieView = movieView;
    }

    @Override
    public int getDrawable() {
        return R.drawable.action_search;
    }

    @Override
    public void performAction(View v) {
        movieView.onSearchRequested();
    }
}
