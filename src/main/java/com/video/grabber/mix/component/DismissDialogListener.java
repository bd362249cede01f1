/*
 * Negative-button handler for the add-folder dialog. Its empty onClick leaves closing to the
 * button's own dismissal.
 */
package com.video.grabber.mix.component;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
  final FavoriteCatalogFragment owner;

  DismissDialogListener(FavoriteCatalogFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int id) {
  }

}
