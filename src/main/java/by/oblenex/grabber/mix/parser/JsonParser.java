package by.oblenex.grabber.mix.parser;

import android.util.Log;

import by.oblenex.grabber.mix.model.Seria;
import by.oblenex.grabber.mix.types.LinkType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Turns a JSON playlist into a list of Seria entries, as FeedParser does for XML: an array of
 * entries or an object with a "playlist" array; an entry has a title ("comment" or "title") and a
 * stream ("file" or "url"), or a "playlist" of its own (a season), or an "error" text.
 */
public class JsonParser {
    private static final String TAG = "JsonParser";

    public static List parseJson(String text) {
        List result = new ArrayList();
        try {
            Object root = new JSONTokener(text).nextValue();
            addEntries(root instanceof JSONArray ? (JSONArray) root : new JSONArray().put(root), result);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return result;
    }

    private static void addEntries(JSONArray entries, List result) {
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.optJSONObject(i);
            if (entry == null) continue;
            if (entry.optJSONArray("playlist") != null) {
                addEntries(entry.optJSONArray("playlist"), result);
                continue;
            }
            Seria seria = new Seria();
            String url = entry.optString("file", entry.optString("url", ""));
            if (entry.has("error") || url.length() == 0) {
                seria.setTitle(entry.optString("error", null));
                seria.setType(LinkType.FAIL_LINK);
            } else {
                seria.setTitle(entry.optString("comment", entry.optString("title", null)));
                seria.setUrl(url);
                seria.setType(LinkType.MOVIE);
            }
            result.add(seria);
        }
    }
}
