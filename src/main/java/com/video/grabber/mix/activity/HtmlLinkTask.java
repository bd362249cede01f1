/*
 * Turns the text of a fetched page into a link for the movie view. Text that starts as a script
 * write or an iframe is cleaned as HTML, and the first iframe's src becomes a new provider link
 * that is dispatched. Any other text is passed to LinkHelper.parseLink with the view's quality and
 * catalog, and the result is loaded or handled according to its type. Null text or any exception
 * ends in a short error toast, and exceptions are also logged.
 */
package com.video.grabber.mix.activity;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.provider.LinkHelper;
import by.oblenex.grabber.mix.types.LinkType;

import com.video.grabber.mix.task.TextLoadTask;

import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;

class HtmlLinkTask extends TextLoadTask {
    final MovieView movieView;
    private final Link pageLink;

    HtmlLinkTask(MovieView movieView, Context context, boolean showProgress, Link pageLink) {
        super(context, showProgress);
        this.movieView = movieView;
        this.pageLink = pageLink;
    }

    @Override
    protected void deliverText(String pageText) {
        super.deliverText(pageText);
        try {
            if (pageText != null) {
                // Only the start of the text is checked, so markup that comes after leading
                // whitespace goes to the generic parser instead.
                if (pageText.startsWith("document.write") || pageText.startsWith("<iframe")) {
                    final HtmlCleaner cleaner = new HtmlCleaner();
                    final TagNode node = cleaner.clean(pageText);
                    if (node != null) {
                        // The search is recursive, so an iframe nested anywhere in the cleaned
                        // tree is found; only its src attribute is read.
                        final String link = node.findElementByName("iframe", true).getAttributeByName("src");
                        if (link != null) {
                            final Link linkItem = movieView.catalog.createLink(link, null);
                            // typed as parseLink types an iframe, so dispatchLink loads it
                            linkItem.setType(LinkType.PROVIDER_LINK);
                            movieView.dispatchLink(linkItem);
                        }
                    }
                } else {
                    // movieView.quality goes through Integer.valueOf, so a non-numeric value
                    // throws and ends in the catch below.
                    final Link link = LinkHelper.parseLink(pageLink.getUrl(), pageText, Integer.valueOf(movieView.quality), movieView.catalog);
                    if (link != null) {
                        // Provider data and provider links need their provider loaded first.
                        // Other types are handled directly. Both paths play automatically.
                        if (LinkType.PROVIDER_DATA.equals(link.getType()) || LinkType.PROVIDER_LINK.equals(link.getType())) {
                            movieView.loadProvider(link, true);
                        } else {
                            movieView.handleLink(link, true);
                        }
                    }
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
