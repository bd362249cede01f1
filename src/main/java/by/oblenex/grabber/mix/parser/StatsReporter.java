package by.oblenex.grabber.mix.parser;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.video.grabber.mix.R;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reports an install or upgrade to the update server once (stat_check), off the UI thread.
 */
public class StatsReporter {

    private static final String TAG = "StatsReporter";

    private final Context context;

    public StatsReporter(Context context) {
        this.context = context;
    }

    public void report() {
        final String trackUrl = context.getString(R.string.update_track_url);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("stat_check", true).commit();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The stats path sits beside the update answer on the same server.
                    HttpURLConnection connection = (HttpURLConnection) new URL(new URL(trackUrl), "stats").openConnection();
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
        });
    }
}
