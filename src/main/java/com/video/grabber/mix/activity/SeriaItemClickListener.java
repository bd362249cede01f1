/*
 * List click handler that opens the series list for the tapped Seria.
 */
package com.video.grabber.mix.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import by.oblenex.grabber.mix.model.Seria;

  class SeriaItemClickListener
    implements AdapterView.OnItemClickListener
  {
    final MovieView movieView;

    SeriaItemClickListener(MovieView movieView)
    {
      this.movieView = movieView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
		 try {
		      Seria seria = (Seria)parent.getItemAtPosition(position);
		      // Null items and items without a URL are ignored. A non-Seria item throws
		      // ClassCastException, which is caught and logged.
		      if ((seria != null) && (seria.getUrl() != null))
		        this.movieView.openSeriesList(seria);
		 } catch (Exception e) {
				Log.e(MovieView.TAG, e.toString());
		}
    }
  }
