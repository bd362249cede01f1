/*
 * Callback that ScreenSlideMovieTask invokes with the activity's movie once its links are set.
 */
package com.video.grabber.mix.activity;

import by.oblenex.grabber.mix.model.Movie;

public abstract interface MovieSelectListener
{
  public abstract void onMovieLoaded(Movie movie);
}
