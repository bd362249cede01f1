package by.oblenex.grabber.mix.task;

import android.content.Context;

import by.oblenex.grabber.mix.db.DbAction;
import by.oblenex.grabber.mix.update.DbTask;

/**
 * The folder task as the favourite dialog names it.
 */
public class DbLoadTask extends DbTask {

    public DbLoadTask(Context context, DbAction action, boolean showProgress) {
        super(context, action, showProgress);
    }
}
