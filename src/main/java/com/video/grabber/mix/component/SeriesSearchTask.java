package com.video.grabber.mix.component;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.provider.LinkHelper;
import by.oblenex.grabber.mix.types.LinkType;

import com.video.grabber.mix.task.TextLoadTask;

class SeriesSearchTask extends TextLoadTask {

    private final Link episode;
    final SeriesFragment parent;

    SeriesSearchTask(SeriesFragment parent, Context context, boolean show, Link episode) {
        super(context, show);
        this.parent = parent;
        this.episode = episode;
    }

    /**
     * A direct URL found in the page becomes a provider link under the episode, its embed form turned
     * into the page link, before playing.
     * Otherwise a match is looked up among the episode's sub-links for the current season. Every
     * failure shows the same toast.
     */
    @Override
    protected void deliverText(String result) {
        super.deliverText(result);
        try {
            if (result != null) {
                String episodeUrl = LinkHelper.extractMovieLink(result, episode);
                if (episodeUrl == null) {
                    Link epLink = LinkHelper.findLinkInList(episode.getChildLinks(), result, Integer.valueOf(parent.season), parent.catalog);
                    if (epLink != null) {
                        parent.openLink(epLink);
                    } else {
                        Toast.makeText(context, "Ups..", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Link epLink = parent.catalog.createLink(episodeUrl, null);
                    epLink.setType(LinkType.PROVIDER_LINK);
                    epLink.setParentId(episode.getId());
                    parent.fixEmbedLink(epLink);
                    parent.openLink(epLink);
                }
            } else {
                Toast.makeText(context, "Ups..", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            Log.e(SeriesFragment.TAG, e.toString());
            Toast.makeText(context, "Ups..", Toast.LENGTH_SHORT).show();
        }
    }
}
