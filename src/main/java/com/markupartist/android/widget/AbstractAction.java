package com.markupartist.android.widget;

/**
 * Base action holding a fixed drawable id.
 */
public abstract class AbstractAction implements Action {

	/**
	 * Set once in the constructor and returned unchanged by getDrawable().
	 */
	private final int drawable;

	public AbstractAction(int drawable) {
		this.drawable = drawable;
	}

	@Override
	public int getDrawable() {
		return drawable;
	}

}
