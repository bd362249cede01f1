/*
 * Refresh callback that answers each refresh request by asking the fragment to load its next page.
 */
package com.video.grabber.mix.component;

import by.oblenex.grabber.mix.component.OnRefreshCallback;

class RefreshListener implements OnRefreshCallback {

	final MovieListFragment owner;

	RefreshListener(MovieListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onRefresh() {
		owner.loadNextPage();
	}
}
