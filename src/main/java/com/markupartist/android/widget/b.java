package com.markupartist.android.widget;

import android.view.View;

/**
 * Item with an id that is run with the view it was triggered from.
 */
public interface b {
	/**
	 * Runs the item with the view it was triggered from.
	 */
	public void a(View view);

	/**
	 * Returns the item's id.
	 */
	public int a();
}
