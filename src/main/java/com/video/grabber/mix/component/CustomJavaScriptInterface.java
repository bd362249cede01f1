/*
 * Connects a page running in a WebView back to SeriesFragment. Page script calls these methods
 * with HTML text, and each one passes that text, together with the Link the page was loaded for,
 * to the owning fragment or to LinkHelper. showHtml sends the page to parseHtml. showDecodeHtml
 * turns decoded markup into a provider link and opens it. showCaptchaHtml appends captcha links to
 * the link's child links. WebView calls these methods on its bridge thread, not on the UI thread.
 */
package com.video.grabber.mix.component;

import android.util.Log;
import android.webkit.JavascriptInterface;

import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.provider.LinkHelper;
import by.oblenex.grabber.mix.types.LinkType;

import java.util.List;

class CustomJavaScriptInterface {
    final SeriesFragment owner;

    private Link htmlLink;

    public CustomJavaScriptInterface(SeriesFragment owner, Link htmlLink) {
        this.owner = owner;
        this.htmlLink = htmlLink;
    }

    @JavascriptInterface
    public void showHtml(String html) {

        // A null htmlLink still reaches parseHtml, with a null base URL.
        owner.parseHtml(html, htmlLink != null ? htmlLink.getUrl() : null);
    }

    @JavascriptInterface
    public void showDecodeHtml(String html) {

        if (html != null) {

            try {

                String url = LinkHelper.decodeUrl(html, htmlLink);

                if (url != null) {

                    Link link = owner.catalog.createLink(url,
                            null);

                    // The decoded URL is marked as a provider link and keeps the page link's
                    // source URL, so openLink resolves it through LinkResolveTask.
                    link.setType(LinkType.PROVIDER_LINK);
                    link.setSourceUrl(htmlLink.getSourceUrl());

                    owner.fixEmbedLink(link);

                    owner.openLink(link);
                }
            } catch (Exception ex) {
                Log.e(SeriesFragment.TAG, ex.toString());
            }
        }
    }

    @JavascriptInterface
    public void showCaptchaHtml(String html) {

        try {

            // Captcha links are added only when the page link already has at least one child link;
            // otherwise the page's HTML is ignored.
            if (htmlLink != null && htmlLink.getChildLinks() != null
                    && htmlLink.getChildLinks().size() > 0) {

                List links = LinkHelper.parseCaptchaLinks(html);

                if (links != null && links.size() > 0) {

                    htmlLink.getChildLinks().addAll(links);
                }
            }
        } catch (Exception ex) {
            Log.e(SeriesFragment.TAG, ex.toString());
        }
    }
}
