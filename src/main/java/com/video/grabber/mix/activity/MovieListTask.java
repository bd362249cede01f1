/*
 * Loads movies from the database in the background. When exactly one movie comes back, its series
 * are appended to the given adapter through the movie view. An empty result, a null result or more
 * than one movie leaves the adapter unchanged.
 */
package com.video.grabber.mix.activity;

import android.content.Context;

import by.oblenex.grabber.mix.model.Movie;
import by.oblenex.grabber.mix.update.AsyncLoadTask;
import by.oblenex.grabber.mix.db.DbAction;
import by.oblenex.grabber.mix.db.ListType;

import com.video.grabber.mix.adapter.SeriaAdapter;

import java.util.List;

class MovieListTask extends AsyncLoadTask {

    private final SeriaAdapter adapter;
    final MovieView movieView;

    MovieListTask(MovieView movieView, Context context, DbAction action, ListType listType, boolean allRequired, SeriaAdapter adapter) {
        super(context, action, listType, allRequired);
        this.movieView = movieView;
        this.adapter = adapter;
    }

    protected void onMoviesLoaded(List movies) {
        if (movies != null && movies.size() == 1) {
            final Movie movie = (Movie) movies.get(0);
            movieView.appendSeries(adapter, movie.getSeries());
        }
    }

    @Override
    protected void onPostExecute(Object movies) {
        // The background result is cast to List, so any other result type throws here.
        onMoviesLoaded((List) movies);
    }
}
