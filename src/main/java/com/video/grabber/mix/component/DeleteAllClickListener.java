/*
 * Positive-button handler for the clear-favourites confirmation. It runs a DeleteAllTask in the
 * owner's activity with DELETE_ALL on the FAVORITE list, with progress shown, and passes a single
 * blank Movie as the argument array.
 */
package com.video.grabber.mix.component;

import android.content.DialogInterface;

import by.oblenex.grabber.mix.db.DbAction;
import by.oblenex.grabber.mix.db.ListType;
import by.oblenex.grabber.mix.model.Movie;

class DeleteAllClickListener implements DialogInterface.OnClickListener {
  final FavoriteCatalogFragment owner;

  DeleteAllClickListener(FavoriteCatalogFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int id) {
    DeleteAllTask dbTask = new DeleteAllTask(this, owner.activity, DbAction.DELETE_ALL, ListType.FAVORITE, true);
    dbTask.execute(new Movie[]{new Movie()});
  }

}
