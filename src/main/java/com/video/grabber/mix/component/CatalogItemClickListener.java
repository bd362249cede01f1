/*
 * Routes taps on favourite-folder rows to the owning fragment, passing only the row position to
 * openCatalogItem and ignoring the view and id.
 */
package com.video.grabber.mix.component;

import android.view.View;
import android.widget.AdapterView;

class CatalogItemClickListener implements AdapterView.OnItemClickListener {
  final FavoriteCatalogFragment owner;

  CatalogItemClickListener(FavoriteCatalogFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    owner.openCatalogItem(position);
  }
}
