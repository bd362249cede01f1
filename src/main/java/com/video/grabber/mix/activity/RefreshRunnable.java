package com.video.grabber.mix.activity;

/**
 * Sets up the view's pager when run.
 */
class RefreshRunnable implements Runnable {

    final RandomView view;

    RefreshRunnable(RandomView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Runs on whatever thread executes this Runnable.
        view.setupPager();
    }
}
