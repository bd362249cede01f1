/*
 * Runs an update check as an AsyncTask: onPreExecute may show a progress dialog, and
 * doInBackground hands its string arguments to checkUpdates, which loads the first one through
 * HttpClient into a map and dismisses the dialog. onPostExecute then passes that map, possibly
 * null, to deliverResult. compareVersions separately compares dotted version strings.
 */
package by.oblenex.grabber.mix.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import by.oblenex.grabber.mix.model.Link;
import by.oblenex.grabber.mix.parser.HttpClient;

import com.taldetra.mob.android.scheduler.ui.TokenMapParser;
import com.video.grabber.mix.R;

import java.util.Arrays;
import java.util.Map;

public class UpdateCheckTask extends AsyncTask {

    private ProgressDialog dialog;
    private Context context;
    private boolean silent;

    public UpdateCheckTask(Context context, boolean silent) {
        this.context = context;
        this.silent = silent;
    }


    /**
     * Loads the update answer (key=value lines; infringement_movies comma-separated) into a map,
     * or returns null. Any failure is only logged, and the finally block dismisses the dialog
     * whether or not the work succeeded.
     */
    protected Map checkUpdates(String... vals) {
        Map result = null;
        try {
            if (context != null) {
                PreferenceManager.getDefaultSharedPreferences(context).edit();

                // With no arguments vals[0] throws, which is caught and leaves the result null.
                result = TokenMapParser.parseMap("\r\n", '=', HttpClient.getInstance().load(new Link(vals[0], null)));
                String msg = (String) result.get("infringement_movies");
                if (msg != null) {
                    // From here the value is a List, not a String: "a,b" becomes [a, b].
                    result.put("infringement_movies", Arrays.asList(msg.split(",")));
                }
            }

        } catch (Exception e) {
            Log.e("thread check", e.toString());
        } finally {
            try {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            } catch (Exception e) {
                Log.e("thread check final", e.toString());
            }
        }
        return result;
    }

    protected void deliverResult(Map result) {
        try {
            super.onPostExecute(result);
        } catch (Exception e) {
            Log.e("check", e.toString());
        }
    }

    /**
     * A non-String argument makes copyOf throw ArrayStoreException outside the try in
     * checkUpdates, so it is not caught there.
     */
    @Override
    protected Object doInBackground(Object... params) {
        // execute(url) hands over an Object[], so the strings are copied element by element.
        return checkUpdates(Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((Map) result);
    }

    @Override
    protected void onPreExecute() {
        try {
            super.onPreExecute();
            // The dialog exists only with a context and silent off; otherwise it stays null and
            // checkUpdates skips dismissing it.
            if (context != null && !silent) {
                dialog = new ProgressDialog(context);
                dialog.setMessage(context.getString(R.string.loading));
                dialog.show();
            }
        } catch (Exception e) {
            Log.e("init check updates", e.toString());
        }
    }

    // dot-separated parts as numbers, so 1.10 is newer than 1.9; a missing part counts as 0
    protected static int compareVersions(String installed, String offered) {
        String[] a = installed.split("\\.");
        String[] b = offered.split("\\.");
        // Runs to the longer array's length: "1.2" against "1.2.0" compares 1 with 1, 2 with 2 and
        // 0 with 0, and returns 0; -1 means offered is newer.
        for (int i = 0; i < a.length || i < b.length; i++) {
            // Everything from the first non-digit on is cut and "0" prepended, so "0b3" and "rc1"
            // read as 0 and an empty part does not throw; a digit run beyond int range still
            // throws.
            int x = i < a.length ? Integer.parseInt("0" + a[i].replaceAll("\\D.*", "")) : 0;
            int y = i < b.length ? Integer.parseInt("0" + b[i].replaceAll("\\D.*", "")) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }
}
