/*
 * Shows a video page or inline HTML in a WebView with JavaScript and plugins on and file access
 * off. The intent extras decide what loads: a non-empty html_data takes priority over html_links.
 * browser_links set to true skips the player setup and leaves a normal window. In player mode the
 * screen stays on, the window goes fullscreen and landscape, DOM storage is on, and a
 * FullscreenChromeClient handles full-screen video, which back closes first. Create, start,
 * resume, pause, stop and destroy, as well as dialogs and activity results, are also passed to
 * Kiwi.
 */
package com.video.grabber.mix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import by.oblenex.grabber.mix.component.FullscreenChromeClient;
import by.oblenex.grabber.mix.parser.HttpClient;

import com.amazon.android.Kiwi;
import com.video.grabber.mix.R;

public class WebPlayerActivity extends Activity {

    private static final String TAG = WebPlayerActivity.class.getSimpleName();

    /**
     * Set only in player mode; it stays null when browser_links is true, and onBackPressed checks
     * for that.
     */
    private FullscreenChromeClient chromeClient;

    private void onCreateWebPlayerActivity(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.web_player);
            final Bundle extras = getIntent().getExtras();
            final String htmlData = extras.getString("html_data");
            final String linkToTarget = extras.getString("html_links");
            // Defaults to false, so player mode applies unless the extra turns it off.
            boolean openLinkInBrowser = extras.getBoolean("browser_links", false);
            final WebView webView = (WebView) findViewById(R.id.webViewPlayer);
            final LinearLayout container = (LinearLayout) findViewById(R.id.mainContainer);
            final WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDefaultTextEncodingName("UTF-8");
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setAllowFileAccess(false);
            webView.setWebViewClient(new PlayerWebViewClient(this));
            // The user agent is taken from the HttpClient singleton, so the page is requested with
            // the same agent string that client holds.
            webSettings.setUserAgentString(HttpClient.getInstance().getUserAgent());
            if (!openLinkInBrowser) {
                webView.setKeepScreenOn(true);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                //Enable HTML5 support
                webSettings.setDomStorageEnabled(true);
                chromeClient = new FullscreenChromeClient(container, webView);
                webView.setWebChromeClient(chromeClient);
            }
            if (htmlData != null && htmlData.length() > 0) {
                // Inline HTML is wrapped in a centred div and loaded as UTF-8; with a base URL (none)
                // the text is taken as it is, so '%' and '#' in it stay.
                webView.loadDataWithBaseURL(null, "<html><body><div style=\"text-align: center;\">" + htmlData + "</div></body></html>",
                        "text/html", "UTF-8", null);
            } else if (linkToTarget != null && linkToTarget.length() > 0) {
                webView.loadUrl(linkToTarget);
            }
        } catch (Exception e) {
                Log.d(TAG, e.toString());
        }
    }

    private void onDestroyWebPlayerActivity() {
        try {
            // super.onDestroy runs first. The WebView is then destroyed only if it is still
            // visible, and a hidden one is left as it is.
            super.onDestroy();
            final WebView webView = (WebView) findViewById(R.id.webViewPlayer);
            if (webView != null && webView.getVisibility() == View.VISIBLE) {
                Log.i(TAG, "destroy");
                webView.destroy();
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!Kiwi.onActivityResult(this, requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        Log.i(TAG, "onBackPressed");
        try {
            // While a custom full-screen view is showing, back only returns to the page view; a
            // second back closes the activity.
            if (chromeClient != null && chromeClient.isCustomViewShowing()) {
                Log.i(TAG, "back to short screen");
                chromeClient.onHideCustomView();
            } else {
                Log.i(TAG, "close");
                super.onBackPressed();
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The helper calls super.onCreate itself, so Kiwi.onCreate runs after the layout and
        // WebView are set up.
        onCreateWebPlayerActivity(savedInstanceState);
        Kiwi.onCreate(this, true);
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // Kiwi may supply the dialog for this id; otherwise the default Activity dialog is used.
        final Dialog dialog = Kiwi.onCreateDialog(this, id);
        return dialog != null ? dialog : super.onCreateDialog(id);
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        final Dialog dialog = Kiwi.onCreateDialog(this, id);
        return dialog != null ? dialog : super.onCreateDialog(id, args);
    }

    @Override
    public void onDestroy() {
        // The helper runs super.onDestroy before the WebView teardown, and Kiwi is told last.
        onDestroyWebPlayerActivity();
        Kiwi.onDestroy(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Kiwi.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Kiwi.onResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Kiwi.onStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Kiwi.onStop(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The event is passed to the superclass, but it is always reported as consumed.
        super.onTouchEvent(event);
        Log.i(TAG, "onTouchEvent");
        return true;
    }
}
