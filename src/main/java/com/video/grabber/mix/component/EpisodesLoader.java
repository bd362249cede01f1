/*
 * Loads one page of episodes in the background. When the text arrives, the source link's provider
 * parses it into Link objects, and each one is copied field by field into a new Seria. A non-empty
 * result goes to SeriesFragment.showSeries together with the page number given at construction,
 * and the clicked item's URL is then cleared. Null text, a null parse result or an empty list
 * change nothing, and exceptions are only logged.
 */
package com.video.grabber.mix.component;

import android.content.Context;
import android.util.Log;

import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.model.Seria;
import com.video.grabber.mix.task.TextLoadTask;

import java.util.ArrayList;
import java.util.List;

class EpisodesLoader extends TextLoadTask {
    private final Seria item;

    private final Integer page;

    private final Link source;

    final SeriesFragment fragment;

    EpisodesLoader(SeriesFragment fragment, Context context, boolean showProgress, Link source, Integer page, Seria item) {
        super(context, showProgress);
        this.fragment = fragment;
        this.source = source;
        this.page = page;
        this.item = item;
    }

    @Override
    protected void deliverText(String text) {
        List serias = null;
        // super.deliverText runs first, before any parsing, whatever the text holds.
        super.deliverText(text);
        try {
            if (text != null) {
                // Parsing uses the fragment's quality, while showSeries below uses the page given to
                // this task.
                List links = this.source.getProvider().parseEpisodes(text, Integer.valueOf(this.fragment.quality), null);
                if (links != null) {
                    serias = new ArrayList();
                    // Only title, image, referer, url, subtitle, quality and type are copied, so
                    // any other field of the parsed links is dropped.
                    for (Link link : (List<Link>) links) {
                        Seria seria = new Seria();
                        seria.setTitle(link.getTitle());
                        seria.setImage(link.getImage());
                        seria.setReferer(link.getReferer());
                        seria.setUrl(link.getUrl());
                        seria.setSubtitle(link.getSubtitle());
                        seria.setQuality(link.getQuality());
                        seria.setType(link.getType());
                        serias.add(seria);
                    }
                }
            }
            if ((serias != null) && (!serias.isEmpty())) {
                this.fragment.showSeries(serias, this.page);
                // The URL is cleared only after showSeries returns. If showSeries throws, the
                // catch below skips this step and the item keeps its URL.
                this.item.setUrl(null);
            }
        } catch (Exception e) {
            Log.e(SeriesFragment.TAG, e.toString());
        }
    }
}
