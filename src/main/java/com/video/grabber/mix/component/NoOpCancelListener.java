package com.video.grabber.mix.component;

import android.content.DialogInterface;

/**
 * Negative button with no action; the AlertDialog closes itself after the click.
 */
class NoOpCancelListener implements DialogInterface.OnClickListener {
  final FavoriteCatalogFragment owner;

  NoOpCancelListener(FavoriteCatalogFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
