/*
 * Positive-button handler for the add-folder dialog. It trims the typed text, and when anything is
 * left it runs an InsertFolderTask with a new MediaGroup of that name.
 */
package com.video.grabber.mix.component;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

import by.oblenex.grabber.mix.db.DbAction;
import by.oblenex.grabber.mix.model.MediaGroup;

class InsertFolderClickListener implements DialogInterface.OnClickListener {
  final FavoriteCatalogFragment owner;
  private final EditText nameField;
  private final Context context;

  InsertFolderClickListener(FavoriteCatalogFragment owner, EditText folderNameInput, Context context) {
    this.owner = owner;
    this.nameField = folderNameInput;
    this.context = context;
  }

  @Override
  public void onClick(DialogInterface dialog, int id) {
    try {
      String nameStr = nameField.getText().toString().trim();

      // After trimming, input such as "  " becomes empty, so nothing is inserted and no toast is
      // shown.
      if (nameStr != null && nameStr.length() > 0) {
        InsertFolderTask dbTask = new InsertFolderTask(this, this.context, DbAction.INSERT_FOLDER, true);
        dbTask.execute(new MediaGroup[]{new MediaGroup(nameStr)});
      }
    }catch (Exception e){
      Log.e(FavoriteCatalogFragment.TAG, e.toString());
    }
  }

}
