package com.video.grabber.mix.activity;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.provider.LinkHelper;

import com.video.grabber.mix.task.TextLoadTask;

/**
 * Parses a fetched page into a Link at the view's quality, then handles it by its type; autoPlay
 * lets a known host's provider be loaded once more.
 */
class MovieDataTask extends TextLoadTask {
    final MovieView movieView;
    private final boolean autoPlay;
    private final Link pageLink;

    MovieDataTask(MovieView movieView, Context context, boolean showProgress, Link pageLink, boolean autoPlay) {
        super(context, showProgress);
        this.movieView = movieView;
        this.pageLink = pageLink;
        this.autoPlay = autoPlay;
    }

    @Override
    protected void deliverText(String pageText) {
        super.deliverText(pageText);
        try {
            // A null page means the fetch failed and shows the toast. A page that parses to no
            // link is ignored silently.
            if (pageText != null) {
                final Link link = LinkHelper.parseLink(pageLink.getUrl(), pageText, Integer.valueOf(movieView.quality), movieView.catalog);
                if (link != null) movieView.handleLink(link, autoPlay);
            } else {
                Toast.makeText(context, "Ups..", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e(MovieView.TAG, e.toString());
            Toast.makeText(context, "Ups..", Toast.LENGTH_SHORT).show();
        }
    }
}
