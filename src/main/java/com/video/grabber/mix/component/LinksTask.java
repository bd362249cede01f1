/*
 * Loads a movie's link list from a provider in the background through MovieListTask with the given
 * index. On delivery, a non-empty list is stored as the fragment's movie links and then displayed
 * with showLinks.
 */
package com.video.grabber.mix.component;

import android.content.Context;
import android.util.Log;

import by.oblenex.grabber.mix.model.Movie;
import by.oblenex.grabber.mix.provider.BaseProvider;
import com.video.grabber.mix.task.MovieListTask;

import java.util.List;

class LinksTask extends MovieListTask {

    final SeriesFragment fragment;

    LinksTask(SeriesFragment fragment, Movie movie,
              BaseProvider provider, Integer index,
              Context context) {
        super(movie, provider, index, context);
        this.fragment = fragment;
    }

    @Override
    protected void deliverMovies(List list) {
        // The superclass delivery runs before the fragment's movie is touched.
        super.deliverMovies(list);
        try {
            // A null or empty result leaves the movie's links and the screen unchanged. Failures
            // are only logged.
            if ((list != null) && (!list.isEmpty())) {
                // The list is stored on the movie before showLinks, so the movie already holds
                // these links while they are being shown.
                this.fragment.movie.setLinks(list);
                Log.i(SeriesFragment.TAG, "links: " + list.size());
                this.fragment.showLinks(list);
            }
        } catch (Exception e) {
            Log.e(SeriesFragment.TAG, e.toString(), e);
        }
    }
}
