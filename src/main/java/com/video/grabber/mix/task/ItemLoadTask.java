/*
 * Fetches one page on a background thread and turns it into an Item using the provider carried by
 * the link, then closes a progress dialog on the UI thread. doInBackground hands the links to
 * loadItem, and onPostExecute passes its result to deliverItem. No dialog is opened here, so
 * dismissal happens only when progressDialog has been set from outside.
 */
package com.video.grabber.mix.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import by.oblenex.grabber.mix.model.Item;
import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.provider.BaseProvider;
import by.oblenex.grabber.mix.parser.HttpClient;

public class ItemLoadTask extends AsyncTask
{
  private static final String TAG = ItemLoadTask.class.getSimpleName();
  
  protected Context context;
  
  protected ProgressDialog progressDialog;
  
  private BaseProvider parser;
  
  public ItemLoadTask(Context context)
  {
    this.context = context;
  }
  
  /**
   * Only the first link is used; the result stays null when no link is given, the download or
   * parse throws, the link has no provider, or the content is null.
   */
  protected Item loadItem(Link... urls)
  {
    Item item = null;
    
    if (urls != null && urls.length > 0)
    {
      try
      {
        String content = HttpClient.getInstance().load(urls[0]);
        parser = urls[0].getProvider();
        if (parser != null && content != null)
        {
          item = parser.parsePage(content, urls[0]);
        }
      }
      catch (Exception e)
      {
        Log.e(TAG, "Error in http connection " + e.toString());
      }
    }
    
    return item;
  }
  
  protected void deliverItem(Item item)
  {
    try
    {
      super.onPostExecute(item);
      
      if (this.context != null && this.progressDialog != null)
      {
        if (this.progressDialog.isShowing())
          this.progressDialog.dismiss();
      }
    }
    catch (Exception e)
    {
      Log.e(TAG, e.toString());
    }
  }
  
  /**
   * Every argument must be a Link; otherwise copyOf throws ArrayStoreException before loadItem's
   * catch is reached.
   */
  @Override
  protected Object doInBackground(Object... args)
  {
    // execute(link) hands over an Object[], so the links are copied element by element.
    return loadItem(java.util.Arrays.copyOf(args, args.length, Link[].class));
  }
  
  @Override
  protected void onPostExecute(Object result)
  {
    deliverItem((Item) result);
  }
  
  @Override
  protected void onPreExecute()
  {
    try
    {
      super.onPreExecute();
    }
    catch (Exception e)
    {
      Log.e(TAG, e.toString());
    }
  }
  
}
