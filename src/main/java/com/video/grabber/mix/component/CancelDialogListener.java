/*
 * Negative-button handler for the clear-favourites confirmation: it cancels the dialog and does
 * nothing else with the owning fragment.
 */
package com.video.grabber.mix.component;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
  final FavoriteCatalogFragment owner;

  CancelDialogListener(FavoriteCatalogFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int id) {
    dialog.cancel();
  }

}
