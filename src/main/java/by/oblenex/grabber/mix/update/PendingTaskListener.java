package by.oblenex.grabber.mix.update;

import by.oblenex.grabber.mix.db.ListType;

/**
 * Told by the database tasks which list a write has changed, so that list reloads later.
 */
public interface PendingTaskListener {

    void setPendingTask(ListType pendingTask);

    boolean clearPendingTask(ListType pendingTask);
}
