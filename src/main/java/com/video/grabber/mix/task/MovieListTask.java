/*
 * Downloads one listing page on a background thread and has the provider given at construction
 * parse the episodes for a movie and page number, with a loading dialog shown meanwhile.
 * onPreExecute opens a cancelable, indeterminate dialog when a context exists. doInBackground
 * feeds the links to loadMovies, and onPostExecute passes the list to deliverMovies, which closes
 * the dialog.
 */
package com.video.grabber.mix.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import by.oblenex.grabber.mix.model.Movie;
import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.provider.BaseProvider;
import by.oblenex.grabber.mix.parser.HttpClient;

import com.video.grabber.mix.R;

import java.util.List;

public class MovieListTask extends AsyncTask
{
  private static final String TAG = MovieListTask.class.getSimpleName();
  
  protected Context context;
  
  protected ProgressDialog progressDialog;
  
  private Movie movie;
  private BaseProvider parser;
  private Integer page;
  
  /**
   * The movie and page go unchanged to the parser's parseEpisodes; the parser comes from this
   * constructor, not from the link.
   */
  public MovieListTask(Movie movie, BaseProvider parser, Integer page, Context context)
  {
    this.movie = movie;
    this.parser = parser;
    this.context = context;
    this.page = page;
  }
  
  @SuppressWarnings("rawtypes")
  protected List loadMovies(Link... urls)
  {
    // Null, not empty, when there is no link, the content or the parser is null, or the load or
    // parse throws.
    List movies = null;
    if (urls != null && urls.length > 0)
    {
      try
      {
        String content = HttpClient.getInstance().load(urls[0]);
        
        if (parser != null && content != null)
        {
          movies = parser.parseEpisodes(content, page, movie);
        }
      }
      catch (Exception e)
      {
        Log.e(TAG, "Error in http connection " + e.toString());
      }
    }
    
    return movies;
  }
  
  @SuppressWarnings({"rawtypes"})
  protected void deliverMovies(List result)
  {
    try
    {
      super.onPostExecute(result);
      
      // Dismissal runs only when a dialog was opened and is still showing, so a dialog the user
      // already cancelled is left alone.
      if (this.context != null && this.progressDialog != null)
      {
        if (this.progressDialog != null && this.progressDialog.isShowing())
          this.progressDialog.dismiss();
      }
    }
    catch (Exception e)
    {
      Log.e(TAG, e.toString());
    }
  }
  
  /**
   * Every argument must be a Link; otherwise copyOf throws ArrayStoreException before loadMovies'
   * catch is reached.
   */
  @Override
  protected Object doInBackground(Object... args)
  {
    // execute(link) hands over an Object[], so the links are copied element by element.
    return loadMovies(java.util.Arrays.copyOf(args, args.length, Link[].class));
  }
  
  @SuppressWarnings("rawtypes")
  @Override
  protected void onPostExecute(Object result)
  {
    deliverMovies((List) result);
  }
  
  @Override
  protected void onPreExecute()
  {
    try
    {
      super.onPreExecute();
      
      if (this.context != null)
      {
        this.progressDialog = ProgressDialog.show(this.context, "",
          this.context.getString(R.string.loading), true, true);
      }
    }
    catch (Exception e)
    {
      Log.e(TAG, e.toString());
    }
  }
  
}
