package by.oblenex.grabber.mix.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import by.oblenex.grabber.mix.db.DbAction;
import by.oblenex.grabber.mix.db.ListType;
import by.oblenex.grabber.mix.fragment.MovieDatabase;

import com.video.grabber.mix.R;

import java.util.List;

/**
 * Runs one database action off the UI thread and hands back its rows as a List. The loading
 * dialog (only with an activity context) is dismissed when the work ends, because most
 * subclasses never call super.onPostExecute.
 */
public class AsyncLoadTask extends AsyncTask {

    private static final String TAG = "AsyncLoadTask";

    protected Context context;
    private DbAction action;
    private ListType listType;
    private boolean showProgress;
    private ProgressDialog dialog;

    public AsyncLoadTask(Context context, DbAction action, ListType listType, boolean showProgress) {
        this.context = context;
        this.action = action;
        this.listType = listType;
        this.showProgress = showProgress;
    }

    @Override
    protected void onPreExecute() {
        try {
            if (showProgress && context instanceof Activity) {
                dialog = ProgressDialog.show(context, "", context.getString(R.string.loading), true);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        MovieDatabase db = null;
        try {
            db = new MovieDatabase(context);
            List result = db.run(action, listType, params);
            // A write tells the application which list to reload on resume.
            if (!action.name().startsWith("SELECT") && context.getApplicationContext() instanceof PendingTaskListener) {
                ((PendingTaskListener) context.getApplicationContext())
                        .setPendingTask(ListType.ALL.equals(listType) ? ListType.FAVORITE : listType);
            }
            return result;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return null;
        } finally {
            if (db != null) {
                db.close();
            }
            try {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        onPostExecute((List) result);
    }

    /**
     * Subclasses that take the rows as a List override or call this; the dialog is already gone.
     */
    protected void onPostExecute(List result) {
    }
}
