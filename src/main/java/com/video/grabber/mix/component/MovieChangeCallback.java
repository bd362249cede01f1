/*
 * When a movie finishes loading, it is stored on the detail fragment and then refreshed, so later
 * handlers that read parent.movie see that object.
 */
package com.video.grabber.mix.component;

import by.oblenex.grabber.mix.model.Movie;

import com.video.grabber.mix.activity.MovieSelectListener;

class MovieChangeCallback implements MovieSelectListener {

    final MovieDetailFragment parent;

    MovieChangeCallback(MovieDetailFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onMovieLoaded(Movie movie) {
        parent.movie = movie;
        parent.refreshMovie(parent.movie);
    }
}
