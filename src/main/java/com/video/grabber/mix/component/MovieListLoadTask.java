/*
 * Item loader for MovieListFragment. Each delivered item first goes through the base delivery,
 * then the spinner is hidden and the item is passed to addLoadedItem.
 */
package com.video.grabber.mix.component;

import android.content.Context;
import android.view.View;

import com.video.grabber.mix.task.ItemLoadTask;
import by.oblenex.grabber.mix.model.Item;

class MovieListLoadTask extends ItemLoadTask {
  final MovieListFragment fragment;



  MovieListLoadTask(MovieListFragment fragment, Context context) {
    super(context);
    this.fragment = fragment;

  }

  @Override
  protected void deliverItem(Item result) {
    super.deliverItem(result);
    fragment.progressBar.setVisibility(View.GONE);
    fragment.addLoadedItem(result);


  }
}
