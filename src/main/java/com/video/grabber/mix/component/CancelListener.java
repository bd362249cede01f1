/*
 * Dialog button handler that simply cancels the dialog whose button was clicked, whichever button
 * that was.
 */
package com.video.grabber.mix.component;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {

	final MovieListFragment owner;

	CancelListener(MovieListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
