/*
 * Text load task that turns a fetched page into list items for the fragment. In the comments
 * category the text is parsed as comments of the selected movie; otherwise it is parsed as a page
 * of the given link. The result goes to addLoadedItem, even when it is null. Every delivery
 * advances the fragment's page counter, and once the counter reaches itemCount the list's
 * load-more is completed.
 */
package com.video.grabber.mix.component;

import android.content.Context;
import android.util.Log;
import android.view.View;

import by.oblenex.grabber.mix.db.ListType;
import by.oblenex.grabber.mix.model.Item;
import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.provider.BaseProvider;
import com.video.grabber.mix.task.TextLoadTask;

class PageLoadTask extends TextLoadTask {

	final MovieListFragment owner;

	private final BaseProvider provider;
	private final Link link;

	PageLoadTask(MovieListFragment owner, Context activity, boolean isIndeterminate, BaseProvider provider,
			Link link) {
		super(activity, isIndeterminate);
		this.owner = owner;
		this.provider = provider;
		this.link = link;
	}

	@Override
	protected void deliverText(String string) {
		Item catalogs = null;
		super.deliverText(string);
		try {
			if (owner.movieList != null && provider != null) {
				if (owner.category != null && owner.category.equals(ListType.COMMENTS)) {
					// parseComments' return value is not used; the comments are read back from the
					// selected movie, and stay null if it has none.
					provider.parseComments(string, null, owner.selectedMovie);
					if (owner.selectedMovie.getComments() != null) {
						catalogs = owner.selectedMovie.getComments();
					}
				} else {
					catalogs = provider.parsePage(string, link);
				}

				owner.addLoadedItem(catalogs);
			}
		} catch (Exception e) {
			Log.e(MovieListFragment.TAG, e.toString());
		} finally {
			// Counts every delivery, even when nothing was parsed or parsing threw. With pageLimit
			// 3, the third page signals completion and the count restarts at 0.
			owner.loadedPages += 1;

			if (owner.loadedPages == owner.itemCount) {
				owner.movieList.onLoadMoreComplete();
				owner.loadedPages = 0;
			}
			owner.loadMoreFooter.setVisibility(View.GONE);
		}
	}
}
