/*
 * Dispatches a tap on an episode row according to the item's link type. It first records the item
 * on SeriesFragment: rows inside a nested list become pendingSeria with this listener's adapter
 * attached, and other rows become selectedSeria, which HistoryUpdater later reads. Then MOVIE
 * plays directly, URL_TO_TXT loads series links, MOVIE_BY_FLASH goes to openSeria, HTML opens a
 * new catalog link, MARKET opens a web player, LINK_TO_EPISODES loads more episodes and
 * PROVIDER_LINK loads the providers. Items without a type are ignored, and exceptions are only
 * logged.
 */
package com.video.grabber.mix.component;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import by.oblenex.grabber.mix.types.LinkType;
import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.model.Seria;
import com.video.grabber.mix.adapter.SeriaAdapter;

import java.util.ArrayList;
import java.util.List;

class SeriesItemClickListener
        implements AdapterView.OnItemClickListener {

    private final SeriaAdapter adapter;

    final SeriesFragment fragment;

    SeriesItemClickListener(SeriesFragment fragment, SeriaAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Seria seria = (Seria) parent.getItemAtPosition(position);
            if (seria != null && seria.getType() != null) {
                try {
                    // pendingSeria is cleared on every tap, so a tap on a top-level row leaves no
                    // nested item pending. selectedSeria is not cleared and keeps its old value
                    // after a nested tap.
                    this.fragment.pendingSeria = null;
                    // items of an expanded (nested) list sit inside a FrameLayout
                    if ((parent.getParent() instanceof FrameLayout)) {
                        this.fragment.pendingSeria = seria;
                        // The adapter is stored on the item so HistoryUpdater can refresh that
                        // nested list after marking the item watched.
                        this.fragment.pendingSeria.setAdapter(this.adapter);
                    } else {
                        this.fragment.selectedSeria = seria;
                    }
                    // getType() was checked for null above, so equals can be called on it
                    // directly.
                    if (seria.getType().equals(LinkType.MOVIE)) {
                        this.fragment.playMovie(seria.getUrl());
                    } else if (seria.getType().equals(LinkType.URL_TO_TXT)) {
                        this.fragment.loadSeriesLinks(seria.getUrl());
                    } else if (seria.getType().equals(LinkType.MOVIE_BY_FLASH)) {
                        // An empty primary URL falls back to the alternate URL. That one is played
                        // without an image (the host icon openSeria checks) and with false as the last flag.
                        if ((seria.getUrl() != null) && (seria.getUrl().length() > 0)) {
                            this.fragment.openSeria(seria.getUrl(), seria.getImage(), true);
                        } else if ((seria.getAlternateUrl() != null) && (seria.getAlternateUrl().length() > 0)) {
                            this.fragment.openSeria(seria.getAlternateUrl(), null, false);
                        }
                    } else if (LinkType.HTML.equals(seria.getType())) {
                        // A fresh catalog link carries the item's HTML type and uses the item's
                        // page URL as referer.
                        Link link = this.fragment.catalog.createLink(seria.getUrl(), null);
                        link.setType(seria.getType());
                        link.setReferer(seria.getPageUrl());
                        this.fragment.openLink(link);
                    } else if (LinkType.MARKET.equals(seria.getType())) {
                        this.fragment.openWebPlayer(seria.getUrl(), true);
                    } else if (LinkType.LINK_TO_EPISODES.equals(seria.getType())) {
                        // A null URL makes the tap do nothing. EpisodesLoader leaves its item in
                        // that state after showing the episodes.
                        if (seria.getUrl() != null) {
                            List list = new ArrayList<Link>();
                            Link link = this.fragment.catalog.createLink(seria.getUrl(), null);
                            link.setType(seria.getType());
                            link.setReferer(seria.getPageUrl());
                            list.add(link);
                            // The page passed is position + 1, so a tap on the first row (position
                            // 0) asks for page 1. The one-link list holds only this item's URL.
                            this.fragment.loadEpisodes(seria, list, position + 1);
                        }
                    } else if (LinkType.PROVIDER_LINK.equals(seria.getType())) {
                        this.fragment.loadSeriaProviders(seria);
                    }
                } catch (Exception e) {
                    Log.e(SeriesFragment.TAG, e.toString());
                }
            }
        } catch (Exception e) {
            Log.e(SeriesFragment.TAG, e.toString());
        }
    }
}
