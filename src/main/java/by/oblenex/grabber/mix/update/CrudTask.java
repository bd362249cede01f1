package by.oblenex.grabber.mix.update;

import android.content.Context;

import by.oblenex.grabber.mix.db.DbAction;

/**
 * The folder task as MovieListFragment names it.
 */
public class CrudTask extends DbTask {

    public CrudTask(Context context, DbAction action, boolean showProgress) {
        super(context, action, showProgress);
    }
}
