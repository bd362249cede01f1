package com.video.grabber.mix.component;

import android.util.Log;

class StopWebViewRunnable implements Runnable {

    final SeriesFragment parent;

    StopWebViewRunnable(SeriesFragment parent) {
        this.parent = parent;
    }

    /**
     * The field is nulled after destroy so the destroyed view is not reused. A null WebView throws
     * and is logged.
     */
    @Override
    public void run() {
        try {
            parent.webView.stopLoading();
            parent.webView.destroy();
            parent.webView = null;
        } catch (Exception e) {
            Log.e(SeriesFragment.TAG, e.toString());
        }
    }
}
