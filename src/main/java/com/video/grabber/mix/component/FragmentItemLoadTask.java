/*
 * Item load task tied to a list fragment: each delivered item first gets the base task's handling,
 * then is passed to the fragment's addLoadedItem.
 */
package com.video.grabber.mix.component;

import android.content.Context;

import by.oblenex.grabber.mix.model.Item;
import com.video.grabber.mix.task.ItemLoadTask;

class FragmentItemLoadTask extends ItemLoadTask {

	final MovieListFragment owner;

	FragmentItemLoadTask(MovieListFragment owner, Context activity) {
		super (activity);
		this.owner = owner;
	}

	@Override
	protected void deliverItem(Item item) {
		super.deliverItem(item);
		owner.addLoadedItem(item);
	}
}
