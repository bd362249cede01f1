package com.markupartist.android.widget;

import android.view.View;

/**
 * Action with a drawable that is run with the view it was triggered from.
 */
public interface Action {
	/**
	 * Runs the item with the view it was triggered from.
	 */
	public void performAction(View view);

	/**
	 * Returns the action's drawable id.
	 */
	public int getDrawable();
}
