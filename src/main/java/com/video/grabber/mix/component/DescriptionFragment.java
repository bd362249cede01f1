/*
 * Shows a movie description in one text view. The text comes from a movie given through setMovie
 * before the view is built, or else from the activity intent's movie_description extra. When
 * hosted by ScreenSlideMovieActivity, it also registers a DescriptionMovieListener, so a movie
 * loaded later replaces the text.
 */
package com.video.grabber.mix.component;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.video.grabber.mix.R;
import com.video.grabber.mix.activity.MovieSelectListener;
import com.video.grabber.mix.activity.ScreenSlideMovieActivity;
import by.oblenex.grabber.mix.model.Movie;

public class DescriptionFragment extends Fragment {
  private static final String TAG = DescriptionFragment.class.getSimpleName();
  private ViewGroup rootView;
  /**
   * Both fields are package-visible because DescriptionMovieListener replaces movie and sets the
   * new text on descriptionView.
   */
  TextView descriptionView;
  Movie movie;




  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    rootView = (ViewGroup) inflater.inflate(R.layout.description_fragment,
        container, false);

    try {
      Bundle extras = getActivity().getIntent().getExtras();
      descriptionView = (TextView) rootView.findViewById(R.id.descriptionView);

      String description = null;
      if(extras != null) {
        description = extras.getString("movie_description");
      }

      if(descriptionView != null) {
        // The movie's own description wins over the intent extra. If neither is present, the
        // layout's text is left as it is.
        if (movie != null && movie.getDescription() != null) {
          descriptionView.setText(movie.getDescription());
        } else if (description != null) {
          descriptionView.setText(description);
        }
      }

      if(getActivity() instanceof ScreenSlideMovieActivity) {
        // A new listener is added on each onCreateView call, so rebuilding the view registers
        // another one.
        MovieSelectListener movieSelectListener = new DescriptionMovieListener(this);
        ((ScreenSlideMovieActivity)getActivity()).addMovieListener(movieSelectListener);
      }


    }catch (Exception e){
      Log.e(TAG, e.toString());
    }

    return rootView;
  }

  public void setMovie(Movie movie){
    this.movie = movie;
  }


}
