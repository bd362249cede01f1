package com.markupartist.android.widget.a;

/**
* Resource identifiers.
*/
public final class a {
}
