package by.oblenex.grabber.mix.async;

import android.content.Context;

import by.oblenex.grabber.mix.db.DbAction;

/**
 * The folder task as the category picker names it.
 */
public class DbTask extends by.oblenex.grabber.mix.update.DbTask {

    public DbTask(Context context, DbAction action, boolean showProgress) {
        super(context, action, showProgress);
    }
}
