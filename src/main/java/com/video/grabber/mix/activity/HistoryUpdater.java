/*
 * Runnable that records a viewing of MovieView's selected seria. It stamps the movie with the
 * current date, resets its watched list, raises its series count when the adapter holds more
 * entries, and marks the pending and selected series as watched. Market, episode-list and info
 * links are never marked watched and never written to history. For every other type, a copy of the
 * movie is saved to the HISTORY list. Nothing happens when no seria is selected.
 */
package com.video.grabber.mix.activity;

import android.util.Log;

import by.oblenex.grabber.mix.types.LinkType;
import by.oblenex.grabber.mix.db.ListType;
import by.oblenex.grabber.mix.model.Movie;
import by.oblenex.grabber.mix.model.Seria;

import java.util.ArrayList;
import java.util.Date;

class HistoryUpdater implements Runnable {
    final MovieView movieView;

    HistoryUpdater(MovieView movieView) {
        this.movieView = movieView;
    }

    @Override
    public void run() {
        try {
            if(this.movieView.selectedSeria != null) {
                boolean listChanged = false;
                this.movieView.movie.setDate(new Date());
                // The watched list starts empty on each run, so it holds only the series marked
                // watched during this run.
                this.movieView.movie.setWatchedSeries(new ArrayList<Seria>());
                // Example: with 12 adapter entries and a stored count of 10, the count becomes 12;
                // with 0 or 8 entries it stays at 10.
                if(this.movieView.seriesAdapter.getCount() > 0 && this.movieView.seriesAdapter.getCount() > this.movieView.movie.getSeriesCount().intValue()) {
                    this.movieView.movie.setSeriesCount(Integer.valueOf(this.movieView.seriesAdapter.getCount()));
                    listChanged = true;
                }

                // The pending seria is set by clicks in a list hosted in a FrameLayout. It
                // refreshes its own adapter but does not set listChanged.
                if(this.movieView.pendingSeria != null && !this.movieView.pendingSeria.isWatched()) {
                    this.movieView.pendingSeria.setNew(false);
                    this.movieView.pendingSeria.setWatched(true);
                    this.movieView.movie.getWatchedSeries().add(this.movieView.pendingSeria);
                    if(this.movieView.pendingSeria.getAdapter() != null) {
                        this.movieView.pendingSeria.getAdapter().notifyDataSetChanged();
                    }
                }

                if(!this.movieView.selectedSeria.isWatched() && !LinkType.MARKET.equals(this.movieView.selectedSeria.getType()) && !LinkType.LINK_TO_EPISODES.equals(this.movieView.selectedSeria.getType()) && !LinkType.INFO_LINK.equals(this.movieView.selectedSeria.getType())) {
                    this.movieView.selectedSeria.setNew(false);
                    this.movieView.selectedSeria.setWatched(true);
                    this.movieView.movie.getWatchedSeries().add(this.movieView.selectedSeria);
                    listChanged = true;
                    // The first watch of a new movie clears its new flag and badge image and saves
                    // it to the FAVORITE list.
                    if(this.movieView.isNew) {
                        this.movieView.isNew = false;
                        this.movieView.movie.setNew(false);
                        this.movieView.newMovieImageView.setImageBitmap(null);
                        this.movieView.saveMovie(this.movieView.movie, ListType.FAVORITE);
                    }
                }

                if(!LinkType.MARKET.equals(this.movieView.selectedSeria.getType()) && !LinkType.LINK_TO_EPISODES.equals(this.movieView.selectedSeria.getType()) && !LinkType.INFO_LINK.equals(this.movieView.selectedSeria.getType())) {
                    Movie history = this.movieView.movie.copy();
                    this.movieView.saveMovie(history, ListType.HISTORY);
                    // The main adapter is refreshed only when the series count grew or the
                    // selected seria was newly marked watched.
                    if(this.movieView.seriesAdapter != null && listChanged) {
                        this.movieView.seriesAdapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(MovieView.TAG, e.toString());
        }

    }
}
