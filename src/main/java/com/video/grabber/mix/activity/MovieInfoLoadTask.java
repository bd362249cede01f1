package com.video.grabber.mix.activity;

import android.content.Context;

import com.markupartist.android.widget.ActionBar;
import com.video.grabber.mix.task.TextLoadTask;
import by.oblenex.grabber.mix.db.ListType;
import by.oblenex.grabber.mix.provider.BaseProvider;

import java.util.List;

  /**
   * Loads the movie page text and parses its links. Description, poster and title are refreshed
   * when the parsed description or image differs from the ones the view was opened with
   * (MovieView passes the image URL as lastImageLink and the description as lastDescription).
   */
  class MovieInfoLoadTask extends TextLoadTask
  {
    final MovieView movieView;
    private final String lastImageLink;
    private final String lastDescription;
    private final BaseProvider provider;
    private final ActionBar titleBar;

    MovieInfoLoadTask(MovieView movieView, Context context, boolean forceUpdate, String lastImageLink, String lastDescription, BaseProvider provider, ActionBar titleBar)
    {
      super(context, forceUpdate);
      this.movieView = movieView;
      this.lastImageLink = lastImageLink;
      this.lastDescription = lastDescription;
      this.provider = provider;
      this.titleBar = titleBar;
    }

    @Override
    protected void deliverText(String result)
    {
      super.deliverText(result);
      // lastImageLink and lastDescription were captured before loading. Links are parsed before the
      // comparisons below, so any change parseEpisodes makes to the movie is what gets detected.
      List links = this.provider.parseEpisodes(result, Integer.valueOf(this.movieView.quality), this.movieView.movie);
      // History and favorite movies are never reloaded or retitled. For them, only the link list
      // below is updated.
      if ((this.movieView.movie == null) || (this.movieView.movie.getListType() == null) || ((!this.movieView.movie.getListType().equals(ListType.HISTORY)) && (!this.movieView.movie.getListType().equals(ListType.FAVORITE))))
      {
        if ((this.movieView.movie.getDescription() != null) && (!this.movieView.movie.getDescription().equals(this.lastDescription)))
          this.movieView.showDescription(this.movieView.movie);
        if ((this.movieView.movie.getImageLink() != null) && (!this.movieView.movie.getImageLink().equals(this.lastImageLink))) {
          this.movieView.loadMovieImage(this.movieView.movie);
          if (this.movieView.movie.getTitle() != null)
            titleBar.setTitle(this.movieView.movie.getTitle());
        }
      }
      // A null or empty link list shows the empty message instead of links.
      if ((links != null) && (!links.isEmpty())) {
        this.movieView.hideEmptyMessage();
        this.movieView.openFirstItem(links);
      } else {
        this.movieView.showEmptyMessage(null);
      }
    }
  }
