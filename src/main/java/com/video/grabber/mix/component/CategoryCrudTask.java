package com.video.grabber.mix.component;

import android.content.Context;
import android.util.Log;
import android.view.View;

import by.oblenex.grabber.mix.db.DbAction;
import by.oblenex.grabber.mix.update.CrudTask;

import java.util.List;

class CategoryCrudTask extends CrudTask {

	final MovieListFragment owner;

	CategoryCrudTask(MovieListFragment owner, Context activity, DbAction action, boolean isIndeterminate) {
		super(activity, action, isIndeterminate);
		this.owner = owner;
	}

	/**
	 * Always hides the progress bar. Only a non-empty result, the folder's favourite movies, is
	 * shown, and errors are logged.
	 */
	protected void onCategoriesLoaded(List list) {
		try {
			owner.progressBar.setVisibility(View.GONE);
			if (list != null && list.size() > 0) {
				owner.replaceMovies(list);
			}
		} catch (Exception e) {
			Log.e(MovieListFragment.TAG, "DbCategoryCrudTask: " + e.getMessage());
		}

	}

	@Override
	protected void onPostExecute(Object result) {
		onCategoriesLoaded((List) result);
	}
}
