package com.video.grabber.mix.component;

import android.util.Log;

import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.provider.LinkHelper;
import by.oblenex.grabber.mix.constants.LinkType;

import java.util.List;

class CustomJavaScriptInterface {
    final SeriesFragment owner;

    private Link htmlLink;

    public CustomJavaScriptInterface(SeriesFragment owner, Link htmlLink) {
        this.owner = owner;
        this.htmlLink = htmlLink;
    }

    public void showHtml(String html) {

        owner.parseHtml(html, htmlLink != null ? htmlLink.getUrl() : null);
    }

    public void showDecodeHtml(String html) {

        if (html != null) {

            try {

                String url = LinkHelper.decodeUrl(html, htmlLink);

                if (url != null) {

                    Link link = owner.catalog.createLink(url,
                            null);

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

    public void showCaptchaHtml(String html) {

        try {

            if (htmlLink != null && htmlLink.getLinks() != null
                    && htmlLink.getLinks().size() > 0) {

                List links = LinkHelper.parseCaptchaLinks(html);

                if (links != null && links.size() > 0) {

                    htmlLink.getLinks().addAll(links);
                }
            }
        } catch (Exception ex) {
            Log.e(SeriesFragment.TAG, ex.toString());
        }
    }
}
