package com.video.grabber.mix.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Opens the given address with whatever app views it: the pro dialog's buy button (MovieView's
 * and SeriesFragment's) and the new-version dialog's download button.
 */
public class BuyProClickListener implements DialogInterface.OnClickListener {
	private static final String TAG = "BuyProClickListener";

	final Context context;
	private final String url;

	public BuyProClickListener(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}
}
