/*
 * Positive-button handler for the rename dialog. It trims the typed name: a non-empty name is set
 * on the chosen MediaGroup before UPDATE_FOLDER runs in an UpdateFolderTask, and a blank one shows
 * the cannot-update toast.
 */
package com.video.grabber.mix.component;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.video.grabber.mix.R;
import by.oblenex.grabber.mix.db.DbAction;
import by.oblenex.grabber.mix.model.MediaGroup;
import by.oblenex.grabber.mix.update.DbTask;

class UpdateFolderClickListener implements DialogInterface.OnClickListener {
  final FavoriteCatalogFragment owner;

  private final EditText nameField;
  private final MediaGroup item;
  private final Context context;

  UpdateFolderClickListener(FavoriteCatalogFragment owner, EditText nameField, MediaGroup item, Context context) {
    this.owner = owner;
    this.nameField = nameField;
    this.item = item;
    this.context = context;
  }



  @Override
  public void onClick(DialogInterface dialog, int which) {
    try {
      String nameStr = nameField.getText().toString().trim();

      if (nameStr != null && nameStr.length() > 0) {
        // The MediaGroup taken from the list row is renamed in place, and that same object is then
        // passed to the update task.
        this.item.setName(nameStr);
        DbTask dbTask = new UpdateFolderTask(this, context, DbAction.UPDATE_FOLDER, true);
        dbTask.execute(new MediaGroup[]{this.item});
      }else{
        Toast.makeText(context, R.string.catalog_cannot_update, Toast.LENGTH_SHORT).show();
      }

    }catch (Exception e){
      Log.e(FavoriteCatalogFragment.TAG, e.toString());
    }
  }
}
