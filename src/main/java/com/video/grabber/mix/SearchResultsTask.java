package com.video.grabber.mix;

import android.content.Context;

import by.oblenex.grabber.mix.db.DbAction;
import by.oblenex.grabber.mix.db.ListType;
import by.oblenex.grabber.mix.update.AsyncLoadTask;

import java.util.List;

class SearchResultsTask extends AsyncLoadTask {

	private final GrabVideoApplication owner;

	SearchResultsTask(GrabVideoApplication owner, Context context,
			DbAction action, ListType type, boolean showProgress) {
		super(context, action, type, showProgress);
		this.owner = owner;
	}

	@Override
	protected void onPostExecute(List result) {
		super.onPostExecute(result);
		// An empty or null result leaves the previous search results in place.
		if (result == null || result.isEmpty()) return;
		// The same list object is cleared and refilled, so anyone holding getSearchResults() sees
		// the new rows.
		owner.searchResults.clear();
		owner.searchResults.addAll(result);
	}

}
