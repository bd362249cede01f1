/*
 * Movie list task for the slide activity. After the base class delivers the loaded links, it
 * stores them on the activity's current movie and refreshes the action bar title. It then notifies
 * every registered MovieSelectListener with that movie.
 */
package com.video.grabber.mix.activity;

import android.content.Context;
import android.util.Log;

import by.oblenex.grabber.mix.model.Movie;
import by.oblenex.grabber.mix.provider.BaseProvider;
import com.video.grabber.mix.task.MovieListTask;

import java.util.List;

  class ScreenSlideMovieTask extends MovieListTask
  {
    final ScreenSlideMovieActivity activity;

    ScreenSlideMovieTask(ScreenSlideMovieActivity activity, Movie movie, BaseProvider provider, Integer quality, Context context)
    {
      super(movie, provider, quality, context);
      this.activity = activity;
    }

    @Override
    protected  void deliverMovies(List moviesData)
    {
      super.deliverMovies(moviesData);
      try {
    	  if (this.activity.movie != null)
          {
            // The links go on the activity's movie as it is at delivery time, which can differ
            // from the movie given to the constructor.
            this.activity.movie.setLinks(moviesData);
            if(this.activity.actionBar != null) {
            	this.activity.actionBar.setTitle(this.activity.movie.getTitle());
            }
          }
          // Listeners are notified even when the movie is null. An exception from one listener
          // ends the loop and is logged with its stack trace.
          if ((this.activity.movieListeners != null) && (!this.activity.movieListeners.isEmpty())) {
            for (MovieSelectListener listener : this.activity.movieListeners) {
              listener.onMovieLoaded(this.activity.movie);
            }
          }
      } catch (Exception e) {
			Log.e(ScreenSlideMovieActivity.TAG, e.toString(), e);
	  }
    }
  }
