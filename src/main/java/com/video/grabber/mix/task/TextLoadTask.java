/*
 * Downloads the raw text of a page on a background thread, optionally behind a loading dialog.
 * onPreExecute opens a cancelable, indeterminate dialog only when showProgress is set and a
 * context exists. doInBackground passes the links to loadText, and onPostExecute hands the text to
 * deliverText, which closes the dialog if it is still showing.
 */
package com.video.grabber.mix.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.parser.HttpClient;

import com.video.grabber.mix.R;

public class TextLoadTask extends AsyncTask
{
  private static final String TAG = TextLoadTask.class.getSimpleName();
  
  protected Context context;
  
  protected ProgressDialog progressDialog;
  protected boolean showProgress = false;
  
  public TextLoadTask(Context context, boolean showProgress)
  {
    this.context = context;
    this.showProgress = showProgress;
  }
  
  /**
   * Only the first link is fetched; the result is null when no link is given or the load throws.
   */
  protected String loadText(Link... urls)
  {
    String text = null;
    
    if (urls != null && urls.length > 0)
    {
      try
      {
        text = HttpClient.getInstance().load(urls[0]);
      }
      catch (Exception e)
      {
        Log.e(TAG, "Error in http connection " + e.toString());
      }
    }
    
    return text;
  }
  
  protected void deliverText(String text)
  {
    try
    {
      super.onPostExecute(text);
      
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
   * Every argument must be a Link; otherwise copyOf throws ArrayStoreException, which loadText's
   * catch does not reach.
   */
  @Override
  protected Object doInBackground(Object... args)
  {
    // execute(link) hands over an Object[], so the links are copied element by element.
    return loadText(java.util.Arrays.copyOf(args, args.length, Link[].class));
  }
  
  @Override
  protected void onPostExecute(Object result)
  {
    deliverText((String) result);
  }
  
  @Override
  protected void onPreExecute()
  {
    try
    {
      super.onPreExecute();
      
      if (this.context != null && this.showProgress)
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
