package com.video.grabber.mix.component;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * The buy button of the Pro-only dialog: opens the given address with whatever app handles it.
 */
class BuyAppListener implements DialogInterface.OnClickListener {
    private static final String TAG = "BuyAppListener";

    final SeriesFragment fragment;

    private final String provider;

    BuyAppListener(SeriesFragment fragment, String provider) {
        this.fragment = fragment;
        this.provider = provider;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(provider)));
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }
}
