/*
 * Click handler for series lists. It reads the clicked Seria, records it on MovieView, and
 * branches on its link type to play it, fetch a text page, open a link, dispatch it for resolving,
 * or load its episodes. Items with no type are ignored, and every failure is logged rather than
 * rethrown.
 */
package com.video.grabber.mix.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import by.oblenex.grabber.mix.types.LinkType;
import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.model.Seria;

import com.video.grabber.mix.adapter.SeriaAdapter;

import java.util.ArrayList;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final MovieView movieView;
    private final SeriaAdapter adapter;

    ItemClickListener(MovieView movieView, SeriaAdapter adapter) {
        this.movieView = movieView;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        try {
            Seria item = (Seria)parent.getItemAtPosition(position);
            if(item != null && item.getType() != null) {
                try {
                    // pendingSeria is cleared on every click, so only a click in a
                    // FrameLayout-hosted list leaves one for HistoryUpdater. Clicks in other lists
                    // set selectedSeria instead, and a FrameLayout click leaves the previous
                    // selectedSeria in place.
                    this.movieView.pendingSeria = null;
                    Link link;
                    if(parent.getParent() instanceof FrameLayout) {
                        this.movieView.pendingSeria = item;
                        this.movieView.pendingSeria.setAdapter(this.adapter);
                    } else {
                        this.movieView.selectedSeria = item;
                    }

                    // Types not matched by any branch below fall through with no action.
                    if(item.getType().equals(LinkType.MOVIE)) {
                        this.movieView.playVideo(item.getUrl());
                    } else if(item.getType().equals(LinkType.URL_TO_TXT)) {
                        this.movieView.fetchPageData(item.getUrl());
                    } else if(item.getType().equals(LinkType.MOVIE_BY_FLASH)) {
                        // A direct URL is preferred, with its image (the host icon openLink checks);
                        // otherwise the page URL is opened. If both are empty, nothing opens.
                        if(item.getUrl() != null && item.getUrl().length() > 0) {
                            this.movieView.openLink(item.getUrl(), item.getImage(), true);
                        } else if(item.getPageUrl() != null && item.getPageUrl().length() > 0) {
                            this.movieView.openLink(item.getPageUrl(), null, false);
                        }
                    } else if(LinkType.HTML.equals(item.getType())) {
                        // An HTML item is rebuilt as a catalog link that keeps the item's type and
                        // extras, then goes through dispatchLink like any resolved link.
                        link = this.movieView.catalog.createLink(item.getUrl(), null);
                        link.setType(item.getType());
                        link.setExtras(item.getExtras());
                        this.movieView.dispatchLink(link);
                    } else if(LinkType.MARKET.equals(item.getType())) {
                        this.movieView.openBrowserLink(item.getUrl());
                    } else if(LinkType.LINK_TO_EPISODES.equals(item.getType())) {
                        // A null URL skips loading, while an empty string is still passed on.
                        if(item.getUrl() != null) {
                            ArrayList links = new ArrayList();
                            link = this.movieView.catalog.createLink(item.getUrl(), null);
                            link.setType(item.getType());
                            link.setExtras(item.getExtras());
                            links.add(link);
                            // The target position is the row after the clicked one; for example,
                            // clicking row 3 passes 4.
                            this.movieView.loadEpisodes(item, links, position + 1);
                        }
                    } else if(LinkType.PROVIDER_LINK.equals(item.getType())) {
                        this.movieView.loadSeriaProvider(item);
                    }
                } catch (Exception e) {
                    Log.e(MovieView.TAG, e.toString());
                }
            }
        } catch (Exception e) {
            Log.e(MovieView.TAG, e.toString());
        }

    }
}
