/*
 * Text-load task that parses a provider page into links and offers them as series in a dialog for
 * the given seria. Each link is copied into a new Seria. The list is then checked for a single
 * failure entry before the dialog opens.
 */
package com.video.grabber.mix.activity;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import by.oblenex.grabber.mix.types.LinkType;
import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.model.Seria;
import com.video.grabber.mix.task.TextLoadTask;

import java.util.ArrayList;
import java.util.List;

  class ProvidersParseTask extends TextLoadTask
  {
    final MovieView movieView;
    private final Link item;
    private final Seria seria;

    ProvidersParseTask(MovieView movieView, Context context, boolean forceUpdate, Link item, Seria seria)
    {
      super(context, forceUpdate);
      this.movieView = movieView;
      this.item = item;
      this.seria = seria;
    }

    @Override
    protected void deliverText(String result) {
      super.deliverText(result);
  
		try {
		  List<Seria> series = null;
	      List<Link> list = null;
	      if(result != null){
		      // parseEpisodes receives the view's quality and no movie.
		      list = this.item.getProvider().parseEpisodes(result, Integer.valueOf(this.movieView.quality), null);
		      // A null link list leaves series null, which leads to the short Ups.. toast below.
		      if((list != null)){
			      series = new ArrayList();
			      for(Link l:  list){
			    	  // Copies title, quality, url, image, description and type from each link.
			    	  Seria s = new Seria();
			    	  s.setTitle(l.getTitle());
			    	  s.setQuality(l.getQuality());
			    	  s.setUrl(l.getUrl());
			    	  s.setImage(l.getImage());
			    	  s.setDescription(l.getDescription());
			    	  s.setType(l.getType());
			    	  series.add(s);
			      }
		      } 
	      }
	
	      if ((series != null) && (!series.isEmpty())) {
			// A single entry of type FAIL_LINK means failure. Its message, or "Ups.."
			// when it has none, is shown instead of the dialog.
			if ((series.size() == 1) && (LinkType.FAIL_LINK.equals(series.get(0).getType()))){
			  Toast.makeText(
			          this.movieView.getApplicationContext(),
			          series.get(0).getTitle() == null ? "Ups.." : series.get(0).getTitle(), Toast.LENGTH_LONG)
			          .show();}else {
				  // The dialog receives the seria passed at construction together with the
				  // converted list.
				  this.movieView.showSeriesDialog(this.seria, series);
			  }
	      } else {
				  // Reached on null text, a null list or an empty list. This toast is short, while
				  // the failure-entry toast is long.
				  Toast.makeText(this.movieView.getApplicationContext(), "Ups..", Toast.LENGTH_SHORT).show();
		  }
		}
		catch (Exception e) {
			// Exceptions, such as those from a link with no provider, are logged with a
			// loadProviders prefix, and no toast is shown.
			Log.e(MovieView.TAG, "loadProviders: " + e.toString());
		}
    }
  }
