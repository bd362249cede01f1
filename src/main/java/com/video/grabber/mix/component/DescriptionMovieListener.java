/*
 * Callback that stores a newly loaded movie on the description fragment and, when that movie has a
 * description, writes it into the fragment's text view.
 */
package com.video.grabber.mix.component;

import com.video.grabber.mix.activity.MovieSelectListener;
import by.oblenex.grabber.mix.model.Movie;

class DescriptionMovieListener implements MovieSelectListener {
   final DescriptionFragment fragment;

  DescriptionMovieListener(DescriptionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onMovieLoaded(Movie movie) {
    fragment.movie = movie;
    if (fragment.movie != null && fragment.movie.getDescription() != null) {
      fragment.descriptionView.setText(fragment.movie.getDescription());
    }
  }
}
