/*
 * Stores the loaded movie on the series fragment, resets its list view with null, then loads that
 * movie.
 */
package com.video.grabber.mix.component;

import by.oblenex.grabber.mix.model.Movie;

import com.video.grabber.mix.activity.MovieSelectListener;

class SeriesMovieSelectedCallback implements MovieSelectListener {

    final SeriesFragment parent;

    SeriesMovieSelectedCallback(SeriesFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onMovieLoaded(Movie movie) {
        parent.movie = movie;
        parent.initListView(null);
        parent.loadMovie(parent.movie);
    }
}
