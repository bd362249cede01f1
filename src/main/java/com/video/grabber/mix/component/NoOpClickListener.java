/*
 * Dialog button handler whose onClick is empty, so the click has no effect beyond the dialog's own
 * behaviour.
 */
package com.video.grabber.mix.component;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {

	final MovieListFragment owner;

	NoOpClickListener(MovieListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
