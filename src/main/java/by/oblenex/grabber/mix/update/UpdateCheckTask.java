package by.oblenex.grabber.mix.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import by.oblenex.grabber.mix.StringResources;

import java.util.Map;

/**
 * Runs the update check off the UI thread; unless silent, a progress dialog is shown before the
 * work and dismissed when it ends.
 */
public class UpdateCheckTask extends AsyncTask {

    private ProgressDialog dialog;
    private Context context;
    private boolean silent;

    public UpdateCheckTask(Context context, boolean silent) {
        this.context = context;
        this.silent = silent;
    }


    /**
     * Always returns null. Any failure is only logged, and the finally block dismisses the dialog
     * whether or not the work succeeded.
     */
    protected Map checkUpdates(String... vals) {

        try {
            if (context != null) {
                PreferenceManager.getDefaultSharedPreferences(context).edit();

                String msg = vals[0];
                String[] messages = msg.split(",");
                if (messages != null) {
                    int count = messages.length;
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
        return null;
    }

    protected void deliverResult(Map result) {
        try {
            // Calls the base implementation rather than onPostExecute, which would call back into
            // this method endlessly.
            super.onPostExecute(result);
        } catch (Exception e) {
            Log.e("check", e.toString());
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The cast works only when execute is given a real String[]; a varargs call on this raw
        // type builds an Object[] and throws here.
        return checkUpdates((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((Map) result);
    }

    @Override
    protected void onPreExecute() {
        try {
            super.onPreExecute();
            // Without a context, or when silent, dialog stays null and the later dismiss is
            // skipped.
            if (context != null && !silent) {
                dialog = new ProgressDialog(context);
                dialog.setMessage(context.getString(StringResources.load_message));
                dialog.show();
            }
        } catch (Exception e) {
            Log.e("init check updates", e.toString());
        }
    }
}
