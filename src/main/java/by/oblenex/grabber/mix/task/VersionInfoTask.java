package by.oblenex.grabber.mix.task;

import android.content.Context;

import by.oblenex.grabber.mix.update.UpdateCheckTask;

/**
 * The update check as the settings screen names it.
 */
public class VersionInfoTask extends UpdateCheckTask {

    public VersionInfoTask(Context context, boolean silent) {
        super(context, silent);
    }
}
