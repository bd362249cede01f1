/*
 * Runnable whose run asks the application object to load favorites, so the work can be posted to a
 * handler or thread and done later.
 */
package com.video.grabber.mix.activity;

import com.video.grabber.mix.GrabVideoApplication;

  class ApplicationCleanupTask
    implements Runnable
  {
    final MovieView movieView;
    private final GrabVideoApplication app;

    ApplicationCleanupTask(MovieView movieView, GrabVideoApplication app)
    {
      this.movieView = movieView;
      this.app = app;
    }

    @Override
    public void run()
    {
      this.app.loadFavorites();
    }
  }
