/*
 * Records the currently selected episode on SeriesFragment's movie and stores the movie. It works
 * only on the fragment's shared fields selectedSeria, pendingSeria, movie and adapter, so it must
 * run after a tap has set selectedSeria; with none set it does nothing. The movie gets a fresh
 * date and watched list and may take a larger episode count from the adapter. A copy is saved to
 * the history list unless the selected item is a market, episode-list or info link, and any
 * exception is only logged.
 */
package com.video.grabber.mix.component;

import android.util.Log;

import by.oblenex.grabber.mix.types.LinkType;
import by.oblenex.grabber.mix.db.ListType;
import by.oblenex.grabber.mix.model.Movie;

import java.util.ArrayList;
import java.util.Date;

/**
 * Records the selected episode in the movie and writes the movie to the history list.
 */
class HistoryUpdater implements Runnable {
    final SeriesFragment fragment;

    HistoryUpdater(SeriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            if (this.fragment.selectedSeria != null) {
                this.fragment.movie.setDate(new Date());
                // The watched list is replaced with an empty one on every run, so it ends up
                // holding only the items added during this run.
                this.fragment.movie.setWatchedSeries(new ArrayList());
                boolean changed = false;
                // The count only grows. With 12 stored and 15 adapter rows it becomes 15, while 10
                // rows leave it at 12, and an empty adapter never changes it.
                if ((this.fragment.adapter.getCount() > 0) && (this.fragment.adapter.getCount() > this.fragment.movie.getSeriesCount())) {
                    this.fragment.movie.setSeriesCount(Integer.valueOf(this.fragment.adapter.getCount()));
                    changed = true;
                }
                // Only unwatched items are added. They lose the new mark and are marked watched.
                if ((this.fragment.pendingSeria != null) && (!this.fragment.pendingSeria.isWatched())) {
                    this.fragment.pendingSeria.setNew(false);
                    this.fragment.pendingSeria.setWatched(true);
                    this.fragment.movie.getWatchedSeries().add(this.fragment.pendingSeria);
                    if (this.fragment.pendingSeria.getAdapter() != null) {
                        this.fragment.pendingSeria.getAdapter().notifyDataSetChanged();
                    }
                }
                // The selected item is added only if it is not yet watched and is not a market,
                // episode-list or info link. These are the same three types that block the history
                // save below.
                if ((!this.fragment.selectedSeria.isWatched()) && (!LinkType.MARKET.equals(this.fragment.selectedSeria.getType())) && (!LinkType.LINK_TO_EPISODES.equals(this.fragment.selectedSeria.getType())) && (!LinkType.INFO_LINK.equals(this.fragment.selectedSeria.getType()))) {
                    this.fragment.selectedSeria.setNew(false);
                    this.fragment.selectedSeria.setWatched(true);
                    this.fragment.movie.getWatchedSeries().add(this.fragment.selectedSeria);
                    changed = true;
                }
                // A favorite with new episodes is written to the favorites list with its new flag
                // cleared.
                if (this.fragment.movie.isNew()) {
                    this.fragment.movie.setNew(false);
                    this.fragment.saveMovie(this.fragment.movie, ListType.FAVORITE);
                }
                if ((!LinkType.MARKET.equals(this.fragment.selectedSeria.getType())) && (!LinkType.LINK_TO_EPISODES.equals(this.fragment.selectedSeria.getType())) && (!LinkType.INFO_LINK.equals(this.fragment.selectedSeria.getType()))) {
                    // A copy is saved rather than the fragment's live movie object.
                    Movie movie = this.fragment.movie.copy();
                    this.fragment.saveMovie(movie, ListType.HISTORY);
                    // The main list is refreshed only when the count grew or the selected item was
                    // newly marked. A pending nested item refreshes its own adapter above instead.
                    if ((this.fragment.adapter != null) && (changed)) {
                        this.fragment.adapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(SeriesFragment.TAG, e.toString());
        }
    }
}
