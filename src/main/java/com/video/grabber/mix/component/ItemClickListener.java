/*
 * Forwards a click on a list row to the fragment's openItem, passing only the row position; the
 * view and id are not used.
 */
package com.video.grabber.mix.component;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {

	final MovieListFragment owner;

	ItemClickListener(MovieListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		owner.openItem(position);
	}
}
