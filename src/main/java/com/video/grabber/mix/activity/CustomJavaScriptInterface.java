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
					Link url2 = movieView.catalog.createLink(link, null);
					url2.setType(LinkType.PROVIDER_LINK);
					url2.setBaseUrl(htmlLink.getReferer());
					movieView.normalizeLink(url2);
					movieView.dispatchLink(url2);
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
