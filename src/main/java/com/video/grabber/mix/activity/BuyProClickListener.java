package com.video.grabber.mix.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * The pro dialog's buy button: opens the given address with whatever app views it.
 */
class BuyProClickListener implements DialogInterface.OnClickListener {
	private static final String TAG = "BuyProClickListener";

	final MovieView movieView;
	private final String url;

	BuyProClickListener(MovieView movieView, String url) {
		this.movieView = movieView;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			movieView.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}
}
