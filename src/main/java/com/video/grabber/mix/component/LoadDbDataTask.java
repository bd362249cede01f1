/*
 * Database task that loads the favourite categories for the fragment. On completion it hides the
 * spinner. When the result is not null, it caches the result in the application under the
 * requested BrowseType and then passes it to showItems; a null result leaves the previous rows.
 */
package com.video.grabber.mix.component;

import android.content.Context;
import android.util.Log;
import android.view.View;

import by.oblenex.grabber.mix.db.DbAction;
import by.oblenex.grabber.mix.model.BrowseType;
import by.oblenex.grabber.mix.update.DbTask;

import java.util.List;

class LoadDbDataTask extends DbTask {
  private final BrowseType category;
  final FavoriteCatalogFragment owner;

  LoadDbDataTask(FavoriteCatalogFragment owner, Context context, DbAction dbAction, boolean showProgress, BrowseType category) {
    super(context, dbAction, showProgress);
    this.owner = owner;

    this.category = category;
  }

  protected void onDbLoaded(List result) {

    owner.progressBar.setVisibility(View.GONE);
    if (result != null) {
      Log.d(FavoriteCatalogFragment.TAG, "loadDbData size=" + result.size());

      owner.app.setCategoryList(result, this.category);
      owner.showItems(result);
    }
  }

  @Override
  protected void onPostExecute(Object o) {
    onDbLoaded((List) o);
  }
}
