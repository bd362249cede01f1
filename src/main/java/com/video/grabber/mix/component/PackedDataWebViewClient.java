/*
 * WebView client for pages whose data only appears after the page's own script runs. When a page
 * finishes loading, it checks the source link's type. SCRIPT_PACKED_DATA injects a call to the
 * page's unPackData and sends the result, wrapped in html tags, to window.HTMLOUT.showHtml;
 * FILMSHOW_DATA does the same with Decrypt_text and showDecodeHtml. Other types and a null source
 * inject nothing, errors show a toast, and navigations stay in the view.
 */
package com.video.grabber.mix.component;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import by.oblenex.grabber.mix.types.LinkType;
import by.oblenex.grabber.mix.model.Link;
import com.video.grabber.mix.R;

class PackedDataWebViewClient
        extends WebViewClient {
    final SeriesFragment fragment;
    private final Link source;

    PackedDataWebViewClient(SeriesFragment fragment, Link source) {
        this.fragment = fragment;
        this.source = source;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        Log.i(SeriesFragment.TAG, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        try {
            if (this.source != null) {
                if (LinkType.SCRIPT_PACKED_DATA.equals(this.source.getType())) {
                    // The page must define unPackData and the host must expose HTMLOUT. A failure
                    // of the injected script happens in the page's JavaScript, so nothing reaches
                    // the catch below.
                    view.loadUrl("javascript:window.HTMLOUT.showHtml('<html>'+unPackData()+'</html>');");
                } else if (LinkType.FILMSHOW_DATA.equals(this.source.getType())) {
                    view.loadUrl("javascript:window.HTMLOUT.showDecodeHtml('<html>'+Decrypt_text()+'</html>');");
                }
            }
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
        // Returning false keeps every navigation inside this WebView.
        return false;
    }
}
