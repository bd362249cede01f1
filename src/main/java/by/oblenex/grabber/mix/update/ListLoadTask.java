/*
 * Fetches the text of one Link on a background thread through the shared HttpClient and turns it
 * into a List through parse. Null content or any exception gives a null result.
 */
package by.oblenex.grabber.mix.update;

import android.os.AsyncTask;
import android.util.Log;

import by.oblenex.grabber.mix.model.BrowseType;
import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.parser.HttpClient;
import by.oblenex.grabber.mix.provider.BaseProvider;

import java.util.List;

/**
 * Loads the page of the first link and parses it with the provider into the category groups of
 * one BrowseType.
 */
public class ListLoadTask extends AsyncTask {

    private static final String TAG = "ListLoadTask";

    protected BaseProvider provider;
    private BrowseType type;

    public ListLoadTask(BaseProvider provider, BrowseType type) {
        this.provider = provider;
        this.type = type;
    }

    /**
     * Subclasses may override this to parse the content another way.
     */
    protected List parse(String content) {
        return provider.listBrowse(content, type);
    }

    @Override
    protected Object doInBackground(Object... links) {
        try {
            // Only the first argument is read and it must be a Link; no argument or another type
            // throws, is logged, and gives null.
            String content = HttpClient.getInstance().load((Link) links[0]);
            return content == null ? null : parse(content);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return null;
        }
    }
}
