/*
 * Runnable that tears down the movie view's web content. It releases the chrome client if one is
 * set, then stops and destroys the WebView.
 */
package com.video.grabber.mix.activity;

import android.util.Log;

  class WebViewDestroyTask
    implements Runnable
  {
    final MovieView movieView;

    WebViewDestroyTask(MovieView movieView)
    {
      this.movieView = movieView;
    }

    @Override
    public void run()
    {
      try {
        if (this.movieView.chromeClient != null)
          this.movieView.chromeClient.release();
        this.movieView.webView.stopLoading();
        this.movieView.webView.destroy();
        // Clearing the field comes last, after destroy. Any exception along the way is only
        // logged.
        this.movieView.webView = null;
      } catch (Exception e) {
		Log.e(MovieView.TAG, e.toString());
	  }
    }
  }
