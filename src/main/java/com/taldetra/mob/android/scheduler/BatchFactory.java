/*
 * Declares factories that build a JobBatch from a ContextWrapper and give it a key and
 * description.
 */
package com.taldetra.mob.android.scheduler;

import android.content.ContextWrapper;

public interface BatchFactory {

    public abstract String getKey();

    public abstract JobBatch createBatch( ContextWrapper ctx );

    public String getDescription();
}
