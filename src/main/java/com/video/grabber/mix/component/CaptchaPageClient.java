/*
 * Watches a WebView that shows a captcha page for SeriesFragment. Each time a page finishes
 * loading, it injects JavaScript that passes the whole document's markup to
 * window.HTMLOUT.showCaptchaHtml, which the hosting code must expose to the page. Resource loads
 * and navigations are only logged, and load errors show a short toast.
 */
package com.video.grabber.mix.component;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.video.grabber.mix.R;

class CaptchaPageClient
        extends WebViewClient {

    final SeriesFragment fragment;

    CaptchaPageClient(SeriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        Log.i(SeriesFragment.TAG, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        try {
            // The page's outerHTML is wrapped in '<head>' tags by string concatenation inside the
            // script. An exception from loadUrl is only logged.
            view.loadUrl("javascript:window.HTMLOUT.showCaptchaHtml('<head>'+document.documentElement.outerHTML+'</head>');");
        } catch (Exception e) {
            Log.e(SeriesFragment.TAG, e.toString());
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (view != null) {
            Toast.makeText(view.getContext(), this.fragment.getString(R.string.upps) + description, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.i(SeriesFragment.TAG, url);
        // Returning false lets the WebView load every navigated URL itself, so redirects stay
        // inside this view.
        return false;
    }
}
