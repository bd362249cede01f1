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
		// A null result (a failed query) leaves the previous favourite movies in place; an empty one
		// means no favourites are left.
		if (result == null) return;
		// The same list object is cleared and refilled, so anyone holding getFavoriteMovies() sees
		// the new rows.
		owner.favoriteMovies.clear();
		owner.favoriteMovies.addAll(result);
	}

}
