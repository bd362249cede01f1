/*
 * When run, asks the detail fragment's application object to reload favourites.
 */
package com.video.grabber.mix.component;

class RefreshRunnable implements Runnable {

    final MovieDetailFragment parent;

    RefreshRunnable(MovieDetailFragment parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.app.loadFavorites();
    }
}
