package by.oblenex.grabber.mix.update;

import by.oblenex.grabber.mix.db.ListType;

/**
 * Asked by the list fragments on resume whether the database changed under them.
 */
public interface UpdateHost {

    /** True once per pending write of this type (the question consumes it). */
    boolean needsReload(ListType type);

    /** True while a write of this type is pending (the question leaves it pending). */
    boolean hasUpdates(ListType type);
}
