/*
 * WebView client for the captcha page. It logs each loaded resource and each navigation URL under
 * MovieView.TAG. Once a page finishes loading, it runs a script that passes the page's HTML,
 * wrapped in head tags, to the HTMLOUT JavaScript interface. A load error shows a short toast made
 * from the upps string followed by the error description.
 */
package com.video.grabber.mix.activity;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.video.grabber.mix.R;

class CaptchaWebViewClient extends WebViewClient {
    final MovieView movieView;

    CaptchaWebViewClient(MovieView movieView) {
        this.movieView = movieView;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        Log.i(MovieView.TAG, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        try {
            // hands the loaded page's HTML to the HTMLOUT JavaScript interface
            view.loadUrl("javascript:window.HTMLOUT.showCaptchaHtml(\'<head>\'+document.documentElement.outerHTML+\'</head>\');");
        } catch (Exception e) {
            Log.e(MovieView.TAG, e.toString());
        }

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if(view != null) {
            Toast.makeText(view.getContext(), this.movieView.getString(R.string.upps) + description, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.i(MovieView.TAG, url);
        // Returning false lets the WebView load every URL itself, so navigation stays inside this
        // view.
        return false;
    }
}
