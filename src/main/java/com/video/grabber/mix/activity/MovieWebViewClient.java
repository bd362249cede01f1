/*
 * WebView client for the movie view. It logs loaded resources and URLs and lets the WebView follow
 * every navigation itself. After a page finishes loading, it injects a script for two link types.
 */
package com.video.grabber.mix.activity;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import by.oblenex.grabber.mix.types.LinkType;
import by.oblenex.grabber.mix.model.Link;
import com.video.grabber.mix.R;

  class MovieWebViewClient extends WebViewClient
  {
    final MovieView movieView;
    private final Link item;

    MovieWebViewClient(MovieView movieView, Link item)
    {
      this.movieView = movieView;
      this.item = item;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
      Log.i(MovieView.TAG, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      try {
        // For packed-script and filmshow links, a page function's output is wrapped in html tags
        // and passed to the HTMLOUT interface. Any other type, or a null link, injects nothing.
        if (this.item != null)
          if (LinkType.SCRIPT_PACKED_DATA.equals(this.item.getType()))
            view.loadUrl("javascript:window.HTMLOUT.showHtml('<html>'+unPackData()+'</html>');");
          else if (LinkType.FILMSHOW_DATA.equals(this.item.getType()))
            view.loadUrl("javascript:window.HTMLOUT.showDecodeHtml('<html>'+Decrypt_text()+'</html>');");
      } catch (Exception e) {
		Log.e(MovieView.TAG, e.toString());
	  }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      // Load errors show a toast made of the upps string followed by the error description.
      if (view != null)
        Toast.makeText(view.getContext(), this.movieView.getString(R.string.upps) + description, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      Log.i(MovieView.TAG, url);
      // Returning false keeps the WebView loading the URL itself.
      return false;
    }
  }
