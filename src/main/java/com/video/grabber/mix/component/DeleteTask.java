package com.video.grabber.mix.component;

import android.content.Context;
import android.util.Log;

import by.oblenex.grabber.mix.db.DbAction;
import by.oblenex.grabber.mix.db.ListType;
import by.oblenex.grabber.mix.update.AsyncLoadTask;

import java.util.List;

/**
 * Runs the database delete. When it finishes, the deleted rows are cleared from the adapter and
 * the empty state is refreshed; the returned list is not read.
 */
class DeleteTask extends AsyncLoadTask {

	final ConfirmDeleteListener owner;

	DeleteTask(ConfirmDeleteListener owner, Context activity, DbAction action, ListType category, boolean delete) {
		super(activity, action, category, delete);
		this.owner = owner;
	}

	protected void onSelectedDeleted(List movies) {
		try {
			if (owner.owner.movieAdapter != null) {
				owner.owner.movieAdapter.clearMovies();
				owner.owner.showEmptyState();
			}
		} catch (Exception e) {
			Log.e(MovieListFragment.TAG, "DbCrudTask: " + e.getMessage());
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		onSelectedDeleted((List) result);
	}
}
