package com.video.grabber.mix.component;

import java.util.List;

/**
 * Carries the loaded list, which may be null, to replaceMovies on the task's fragment.
 */
class MovieListPostRunnable implements Runnable {
  private final List movies;
  final MovieListDbTask owner;

  MovieListPostRunnable(MovieListDbTask owner, List movies) {
    this.owner = owner;
    this.movies = movies;
  }

  @Override
  public void run() {
    owner.fragment.replaceMovies(movies);
  }
}
