/*
 * Resolves a provider page into a link and dispatches it to the movie view.
 * LinkHelper.extractMovieLink is tried first. When it finds a movie URL, a new provider link is
 * built from that URL, takes the page link's title, is normalized by the view and is dispatched.
 * Otherwise the whole page goes through LinkHelper.parseLink at the view's quality. A null page,
 * no parsed link or any exception shows a short error toast.
 */
package com.video.grabber.mix.activity;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.provider.LinkHelper;
import by.oblenex.grabber.mix.types.LinkType;

import com.video.grabber.mix.task.TextLoadTask;

class ProviderLinkTask extends TextLoadTask {
    final MovieView movieView;
    private final Link pageLink;

    ProviderLinkTask(MovieView movieView, Context context, boolean showProgress, Link pageLink) {
        super(context, showProgress);
        this.movieView = movieView;
        this.pageLink = pageLink;
    }

    @Override
    protected void deliverText(String pageText) {
        super.deliverText(pageText);
        try {
            if (pageText != null) {
                final String movieLink = LinkHelper.extractMovieLink(pageText, pageLink);
                if (movieLink == null) {
                    final Link link = LinkHelper.parseLink(pageLink.getUrl(), pageText, Integer.valueOf(movieView.quality), movieView.catalog);
                    if (link != null) {
                        movieView.dispatchLink(link);
                    } else {
                        Toast.makeText(context, "Ups..", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    final Link link = movieView.catalog.createLink(movieLink, null);
                    link.setType(LinkType.PROVIDER_LINK);
                    // The title is set before normalizeLink and dispatchLink run, so both of them
                    // see the page's title.
                    link.setTitle(pageLink.getTitle());
                    movieView.normalizeLink(link);
                    movieView.dispatchLink(link);
                }
            } else {
                Toast.makeText(context, "Ups..", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e(MovieView.TAG, e.toString());
            Toast.makeText(context, "Ups..", Toast.LENGTH_SHORT).show();
        }
    }

}
