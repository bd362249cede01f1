/*
 * Negative-button handler for the rename-folder dialog. Its empty onClick leaves closing the
 * dialog to the button's own dismissal.
 */
package com.video.grabber.mix.component;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
  final FavoriteCatalogFragment owner;

  CloseDialogListener(FavoriteCatalogFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
