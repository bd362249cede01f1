/*
 * Exposes three callbacks to page script under the name HTMLOUT, each passing page HTML back to
 * the owning MovieView. Captcha HTML adds parsed links to the bound link's children. Decode HTML
 * becomes a PROVIDER_LINK that goes through normalizeLink and then dispatchLink. Plain HTML goes
 * to resolveLink.
 */
package com.video.grabber.mix.activity;

import android.util.Log;
import android.webkit.JavascriptInterface;

import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.provider.LinkHelper;
import by.oblenex.grabber.mix.types.LinkType;

import java.util.List;

class CustomJavaScriptInterface {
	final MovieView movieView;
	private Link htmlLink;

	public CustomJavaScriptInterface(MovieView movieView, Link link) {
		this.movieView = movieView;
		htmlLink = link;
	}

	@SuppressWarnings("unused")
	@JavascriptInterface
	public void showCaptchaHtml(final String html) {
		try {
			// Links are appended only when the bound link already has children; with a null or
			// empty child list the HTML is dropped.
			if (null!=htmlLink && null!=htmlLink.getChildLinks() && htmlLink.getChildLinks().size()>0) {
				List<Link> links = LinkHelper.parseCaptchaLinks(html);
				if (null!=links && links.size()>0) {
					htmlLink.getChildLinks().addAll(links);
				}
			}
		} catch (Exception e) {
			Log.e(MovieView.TAG, e.toString());
		}
	}

	@SuppressWarnings("unused")
	@JavascriptInterface
	public void showDecodeHtml(final String html) {
		if (null!=html) {
			try {
				String link = LinkHelper.decodeUrl(html, htmlLink);
				if (null!=link) {
					Link decodedLink = movieView.catalog.createLink(link, null);
					decodedLink.setType(LinkType.PROVIDER_LINK);
					decodedLink.setBaseUrl(htmlLink.getReferer());
					movieView.normalizeLink(decodedLink);
					movieView.dispatchLink(decodedLink);
				}
			} catch (Exception e) {
				Log.e(MovieView.TAG, e.toString());
			}
		}
	}

	@SuppressWarnings("unused")
	@JavascriptInterface
	public void showHtml(String html) {
		movieView.resolveLink(html);
	}
}
