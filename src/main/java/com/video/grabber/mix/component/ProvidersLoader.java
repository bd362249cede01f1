/*
 * Loads the provider choices for one episode. The source link's provider parses the text with the
 * fragment's quality, each resulting Link is copied into a new Seria, and the list is offered
 * through showEpisodesDialog for the given item. A lone FAIL_LINK entry is shown as a long toast
 * with its title instead. A null or empty result gives a short "Ups.." toast, and exceptions are
 * only logged with a loadProviders prefix.
 */
package com.video.grabber.mix.component;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import by.oblenex.grabber.mix.types.LinkType;
import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.model.Seria;
import com.video.grabber.mix.task.TextLoadTask;

import java.util.ArrayList;
import java.util.List;

class ProvidersLoader extends TextLoadTask {

    private final Seria item;

    private final Link source;

    final SeriesFragment fragment;

    ProvidersLoader(SeriesFragment fragment, Context context, boolean showProgress, Link source, Seria item) {
        super(context, showProgress);
        this.fragment = fragment;
        this.source = source;
        this.item = item;
    }

    @Override
    protected void deliverText(String text) {
        List serias = null;
        super.deliverText(text);
        try {
            if (text != null) {
                // The fragment's quality is passed to the provider, not a page held by this
                // task.
                List links = this.source.getProvider().parseEpisodes(text, Integer.valueOf(this.fragment.quality), null);
                if (links != null) {
                    serias = new ArrayList();
                    // Uses the same field-by-field copy as EpisodesLoader: title, image, referer,
                    // url, subtitle, quality and type.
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
                // The failure check applies only to a one-entry list. For example, two entries
                // whose first is FAIL_LINK still open the dialog with both entries.
                if ((serias.size() == 1) && (LinkType.FAIL_LINK.equals(((Seria) serias.get(0)).getType()))) {
                    // A null title falls back to "Ups..".
                    Toast.makeText(this.fragment.getActivity(), ((Seria) serias.get(0)).getTitle() == null ? "Ups.." : ((Seria) serias.get(0)).getTitle(), Toast.LENGTH_LONG).show();
                } else {
                    this.fragment.showEpisodesDialog(this.item, serias);
                }
            } else {
                Toast.makeText(this.fragment.getActivity(), "Ups..", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e(SeriesFragment.TAG, "loadProviders: " + e.toString());
        }
    }
}
