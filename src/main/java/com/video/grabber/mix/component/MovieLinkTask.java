/*
 * Turns the text loaded for a movie link into a link to act on. LinkHelper.parseLink reads it
 * against the source URL and the fragment's catalog, and a non-null result goes to
 * SeriesFragment.handleLink with the autoplay flag chosen at construction. A null response or any
 * exception shows a short "Ups.." toast, while a null parse result is ignored silently.
 */
package com.video.grabber.mix.component;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.provider.LinkHelper;
import com.video.grabber.mix.task.TextLoadTask;

class MovieLinkTask extends TextLoadTask {
    /**
     * Passed unchanged as the second argument of handleLink.
     */
    private final boolean autoPlay;

    private final Link source;

    final SeriesFragment fragment;

    MovieLinkTask(SeriesFragment fragment, Context context, boolean showProgress, Link source, boolean autoPlay) {
        super(context, showProgress);

        this.fragment = fragment;
        this.source = source;
        this.autoPlay = autoPlay;
    }

    @Override
    protected void deliverText(String text) {
        super.deliverText(text);
        try {
            if (text != null) {
                // The fragment's quality is passed to the parser.
                Link link = LinkHelper.parseLink(this.source.getUrl(), text, Integer.valueOf(this.fragment.quality), this.fragment.catalog);
                if (link != null) {
                    this.fragment.handleLink(link, this.autoPlay);
                }
            } else {
                Toast.makeText(this.context, "Ups..", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e(SeriesFragment.TAG, e.toString());
            Toast.makeText(this.context, "Ups..", Toast.LENGTH_SHORT).show();
        }
    }

}
