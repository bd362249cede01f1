package by.oblenex.grabber.mix.update;

import android.content.Context;

import by.oblenex.grabber.mix.db.DbAction;
import by.oblenex.grabber.mix.db.ListType;

/**
 * A database action on favourite folders (MediaGroup params); a write marks the catalog for
 * reload.
 */
public class DbTask extends AsyncLoadTask {

    public DbTask(Context context, DbAction action, boolean showProgress) {
        super(context, action, ListType.CATALOG, showProgress);
    }
}
