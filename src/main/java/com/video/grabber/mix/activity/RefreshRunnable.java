package com.video.grabber.mix.activity;

/**
 * Calls reload on the view when run.
 */
class RefreshRunnable implements Runnable {

    final RandomView view;

    RefreshRunnable(RandomView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Runs on whatever thread executes this Runnable.
        view.reload();
    }
}
