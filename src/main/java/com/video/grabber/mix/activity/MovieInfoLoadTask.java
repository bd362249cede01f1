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
   * (MovieView passes the image URL as lastTitle and the description as lastSource).
   */
  class MovieInfoLoadTask extends TextLoadTask
  {
    final MovieView movieView;
    private final String lastTitle;
    private final String lastSource;
    private final BaseProvider provider;
    private final ActionBar titleBar;

    MovieInfoLoadTask(MovieView movieView, Context context, boolean forceUpdate, String lastTitle, String lastSource, BaseProvider provider, ActionBar titleBar)
    {
      super(context, forceUpdate);
      this.movieView = movieView;
      this.lastTitle = lastTitle;
      this.lastSource = lastSource;
      this.provider = provider;
      this.titleBar = titleBar;
    }

    @Override
    protected void deliverText(String result)
    {
      super.deliverText(result);
      // lastTitle and lastSource were captured before loading. Links are parsed before the
      // comparisons below, so any change parseEpisodes makes to the movie is what gets detected.
      String lastTitle1 = this.lastTitle;
      String lastSource1 = this.lastSource;
      List files = this.provider.parseEpisodes(result, Integer.valueOf(this.movieView.quality), this.movieView.movie);
      // History and favorite movies are never reloaded or retitled. For them, only the link list
      // below is updated.
      if ((this.movieView.movie == null) || (this.movieView.movie.getListType() == null) || ((!this.movieView.movie.getListType().equals(ListType.HISTORY)) && (!this.movieView.movie.getListType().equals(ListType.FAVORITE))))
      {
        if ((this.movieView.movie.getDescription() != null) && (!this.movieView.movie.getDescription().equals(lastSource1)))
          this.movieView.showDescription(this.movieView.movie);
        if ((this.movieView.movie.getImageLink() != null) && (!this.movieView.movie.getImageLink().equals(lastTitle1))) {
          this.movieView.loadMovieImage(this.movieView.movie);
          if (this.movieView.movie.getTitle() != null)
            titleBar.setTitle(this.movieView.movie.getTitle());
        }
      }
      // A null or empty link list shows the empty message instead of links.
      if ((files != null) && (!files.isEmpty())) {
        this.movieView.hideEmptyMessage();
        this.movieView.openFirstItem(files);
      } else {
        this.movieView.showEmptyMessage(null);
      }
    }
  }
