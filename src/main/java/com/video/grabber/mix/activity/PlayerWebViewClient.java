package com.video.grabber.mix.activity;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.video.grabber.mix.R;

/**
 * Keeps the player's pages inside its WebView and shows load errors.
 */
class PlayerWebViewClient extends WebViewClient {
	private static final String TAG = "PlayerWebViewClient";

	final WebPlayerActivity activity;

	PlayerWebViewClient(WebPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Toast.makeText(activity, activity.getString(R.string.upps) + description, Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Log.i(TAG, url);
		// false: the WebView loads the URL itself rather than handing it to a browser
		return false;
	}
}
