/*
 * Text-load task that turns downloaded text into a movie list and hands it to the view as series.
 * The text first goes through the link provider's decoder when one exists. It is then parsed as
 * JSON or XML according to the link type, and any other type yields no list.
 */
package com.video.grabber.mix.activity;

import android.content.Context;
import android.util.Log;

import by.oblenex.grabber.mix.types.LinkType;
import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.parser.FeedParser;
import by.oblenex.grabber.mix.parser.JsonParser;
import com.video.grabber.mix.task.TextLoadTask;

import java.util.List;

  class MovieDataParseTask extends TextLoadTask
  {
    final MovieView movieView;
    private final Link item;

    MovieDataParseTask(MovieView movieView, Context context, boolean forceUpdate, Link item)
    {
      super(context, forceUpdate);
      this.movieView = movieView;
      this.item = item;
    }

    @Override
    protected void deliverText(String result) {
      super.deliverText(result);
      try {
	      List movies = null;
	      if(result != null){
		      if((this.item.getProvider() != null) && (this.item.getProvider().getDecoder() != null)){
			      // Decoding must come before parsing, because the parsers receive the decoded
			      // text.
			      result = this.item.getProvider().getDecoder().decode(result);
		      }

			  if(LinkType.JSON.equals(this.item.getType())){
				  movies = JsonParser.parseJson(result);
			  } else if(LinkType.XML.equals(this.item.getType())){
					movies =FeedParser.parseFeed(result);
			  }
	      }
	
	      // A null or empty result leaves the view unchanged, and exceptions are only logged.
	      if ((movies != null) && (!movies.isEmpty())) {
		    this.movieView.showSeries(movies, null);
	      } 
      } catch (Exception e) {
			Log.e(MovieView.TAG, e.toString());
	  }
    }
  }
