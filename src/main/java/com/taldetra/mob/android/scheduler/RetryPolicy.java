/*
 * Lists four retry behaviours; JobBatch starts with WAIT_EXPONENTIAL.
 */
package com.taldetra.mob.android.scheduler;

public enum RetryPolicy {

    CONTINUE_NO_RETRY,

    WAIT_FIX,

    WAIT_EXPONENTIAL,

    ABORT

}
