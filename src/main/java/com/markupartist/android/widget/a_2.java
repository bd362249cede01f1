package com.markupartist.android.widget;

/**
 * Base item holding a fixed item id.
 */
public abstract class a_2 implements b {

	/**
	 * Set once in the constructor and returned unchanged by a().
	 */
	private final int a;

	public a_2(int itemId) {
		this.a = itemId;
	}

	@Override
	public int a() {
		return a;
	}

}
