/*
 * Text-loading task that runs when a page's text arrives. It asks the link's provider to parse the
 * text into episode links at MovieView's quality setting, turns each link into a Seria, and hands
 * the list to MovieView.showSeries at the stored position. Only a non-empty list is shown. Null
 * text, a null parse result or an empty list leave the screen and the parent seria unchanged.
 */
package com.video.grabber.mix.activity;

import android.content.Context;
import android.util.Log;

import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.model.Seria;

import com.video.grabber.mix.task.TextLoadTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class EpisodeLoader extends TextLoadTask {
    final MovieView movieView;
    private final Link link;
    private final Integer position;
    private final Seria seria;

    EpisodeLoader(MovieView movieView, Context context, boolean showProgress, Link link, Integer position, Seria seria) {
        super(context, showProgress);
        this.movieView = movieView;
        this.link = link;
        this.position = position;
        this.seria = seria;
    }

    @Override
    protected void deliverText(String text) {
        super.deliverText(text);

        try {
            List episodes = null;
            if(text != null) {
                List links = this.link.getProvider().parseEpisodes(text, Integer.valueOf(this.movieView.quality), null);
                if(links != null) {
                    ArrayList result = new ArrayList();
                    Iterator iterator = links.iterator();

                    while(iterator.hasNext()) {
                        Link item = (Link)iterator.next();
                        // Each Link becomes a Seria with the same title, new and watched flags,
                        // both URLs, extras and type, so the series list can treat it like any
                        // other entry.
                        Seria episode = new Seria();
                        episode.setTitle(item.getTitle());
                        episode.setNew(item.isNew());
                        episode.setWatched(item.isWatched());
                        episode.setUrl(item.getUrl());
                        episode.setPageUrl(item.getPageUrl());
                        episode.setExtras(item.getExtras());
                        episode.setType(item.getType());
                        result.add(episode);
                    }

                    episodes = result;
                }
            }

            if(episodes != null && !episodes.isEmpty()) {
                this.movieView.showSeries(episodes, this.position);
                // The parent seria's URL is cleared only after the episodes were handed to
                // showSeries, never when nothing was found.
                this.seria.setUrl(null);
            }
        } catch (Exception e) {
            Log.e(MovieView.TAG, e.toString());
        }

    }
}
