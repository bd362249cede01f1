package com.video.grabber.mix.component;

import android.util.Log;

import by.oblenex.grabber.mix.types.LinkType;
import by.oblenex.grabber.mix.types.ListType;
import by.oblenex.grabber.mix.model.Movie;

import java.util.ArrayList;
import java.util.Date;

/**
 * Records the selected episode in the holder and writes the holder's movie to the history list.
 */
class HistoryUpdater implements Runnable {
    final SeriesFragment fragment;

    HistoryUpdater(SeriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            // Nothing is recorded without a selected episode.
            if (this.fragment.selectedSeria != null) {
                this.fragment.holder.setDate(new Date());
                // The episode list is rebuilt on every run, so it holds at most the expanded and
                // selected items of this pass.
                this.fragment.holder.setSeriaList(new ArrayList());
                boolean changed = false;
                // The stored count only grows. A shorter adapter never lowers it.
                if ((this.fragment.adapter.getCount() > 0) && (this.fragment.adapter.getCount() > this.fragment.holder.getCount())) {
                    this.fragment.holder.setCount(Integer.valueOf(this.fragment.adapter.getCount()));
                    changed = true;
                }
                // Only unchecked items are added. They stay unchecked and are marked selected.
                if ((this.fragment.expandedSeria != null) && (!this.fragment.expandedSeria.isChecked())) {
                    this.fragment.expandedSeria.setChecked(false);
                    this.fragment.expandedSeria.setSelected(true);
                    this.fragment.holder.getSeriaList().add(this.fragment.expandedSeria);
                    if (this.fragment.expandedSeria.getAdapter() != null) {
                        this.fragment.expandedSeria.getAdapter().notifyDataSetChanged();
                    }
                }
                // Market, episode-list and info links are not episodes, so they are never marked
                // or stored.
                if ((!this.fragment.selectedSeria.isChecked()) && (!LinkType.MARKET.equals(this.fragment.selectedSeria.getType())) && (!LinkType.LINK_TO_EPISODES.equals(this.fragment.selectedSeria.getType())) && (!LinkType.INFO_LINK.equals(this.fragment.selectedSeria.getType()))) {
                    this.fragment.selectedSeria.setChecked(false);
                    this.fragment.selectedSeria.setSelected(true);
                    this.fragment.holder.getSeriaList().add(this.fragment.selectedSeria);
                    changed = true;
                }
                // A favorite holder is written to the favorites list with its favorite flag
                // cleared.
                if (this.fragment.holder.isFavorite()) {
                    this.fragment.holder.setFavorite(false);
                    SeriesFragment.updateList(this.fragment, this.fragment.holder, ListType.FAVORITE);
                }
                if ((!LinkType.MARKET.equals(this.fragment.selectedSeria.getType())) && (!LinkType.LINK_TO_EPISODES.equals(this.fragment.selectedSeria.getType())) && (!LinkType.INFO_LINK.equals(this.fragment.selectedSeria.getType()))) {
                    Movie movie = this.fragment.holder.getMovie();
                    SeriesFragment.updateList(this.fragment, movie, ListType.HISTORY);
                    // The adapter is refreshed only when the count or the selected episode
                    // changed.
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
