/*
 * Takes the text loaded for a provider link and chooses the next step. An iframe embed is cleaned
 * with HtmlCleaner, and its iframe's src is wrapped in a new catalog link typed PROVIDER_LINK and
 * opened again. Any other text is parsed by LinkHelper with the fragment's quality: provider data
 * and provider links go to loadMovieLink, and everything else goes to handleLink. A null response
 * or any exception shows a short "Ups.." toast.
 */
package com.video.grabber.mix.component;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import by.oblenex.grabber.mix.types.LinkType;
import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.provider.LinkHelper;
import com.video.grabber.mix.task.TextLoadTask;

import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;

class LinkResolveTask extends TextLoadTask {

    private final Link source;

    final SeriesFragment fragment;

    LinkResolveTask(SeriesFragment fragment, Context context, boolean showProgress, Link source) {
        super(context, showProgress);

        this.fragment = fragment;
        this.source = source;
    }

    @Override
    protected void deliverText(String text) {
        super.deliverText(text);
        try {
            if (text != null) {
                // embedded players come back as an iframe whose src has to be requested again
                if (text.startsWith("document.write") || text.startsWith("<iframe")) {
                    TagNode node = new HtmlCleaner().clean(text);
                    if (node != null) {
                        // The search is recursive (true), and the first iframe found supplies src.
                        // The text variable is reused to hold that URL.
                        text = node.findElementByName("iframe", true).getAttributeByName("src");
                        if (text != null) {
                            // the embed is another provider page; an untyped link would only toast
                            Link frame = this.fragment.catalog.createLink(text, null);
                            frame.setType(LinkType.PROVIDER_LINK);
                            this.fragment.openLink(frame);
                        }
                    }
                } else {
                    Link link = LinkHelper.parseLink(this.source.getUrl(), text, Integer.valueOf(this.fragment.quality), this.fragment.catalog);
                    if (link != null) {
                        if ((LinkType.PROVIDER_DATA.equals(link.getType())) || (LinkType.PROVIDER_LINK.equals(link.getType()))) {
                            // Both branches pass a fixed true as the second argument, unlike
                            // MovieLinkTask, which takes that flag from its constructor.
                            this.fragment.loadMovieLink(link, true);
                        } else {
                            this.fragment.handleLink(link, true);
                        }
                    }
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
