package by.oblenex.grabber.mix.component;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows a web page's fullscreen view (e.g. a video) in the container in place of the web view.
 */
public class FullscreenChromeClient extends WebChromeClient {
    private ViewGroup container;
    private WebView webView;
    private View customView;
    private CustomViewCallback callback;

    public FullscreenChromeClient(ViewGroup container, WebView webView) {
        this.container = container;
        this.webView = webView;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        onHideCustomView();
        this.customView = view;
        this.callback = callback;
        webView.setVisibility(View.GONE);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isCustomViewShowing() {
        return customView != null;
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        container.removeView(customView);
        webView.setVisibility(View.VISIBLE);
        callback.onCustomViewHidden();
        customView = null;
        callback = null;
    }

    /**
     * Called before the web view is destroyed: leaves fullscreen and drops the views.
     */
    public void release() {
        onHideCustomView();
        container = null;
        webView = null;
    }
}
