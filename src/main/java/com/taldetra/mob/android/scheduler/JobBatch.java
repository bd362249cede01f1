/*
 * Groups JobRequests under one retry policy and a delay range, with WAIT_EXPONENTIAL as the
 * default policy.
 */
package com.taldetra.mob.android.scheduler;

import java.util.ArrayList;
import java.util.List;

public class JobBatch {

    /**
     * Defaults are 300000 ms (5 minutes) for the maximum and 60000 ms (1 minute) for the minimum.
     */
    public int maxDelayMillis = 5 * 60 * 1000;
    public int minDelayMillis = 1 * 60 * 1000;

    RetryPolicy policy = RetryPolicy.WAIT_EXPONENTIAL;
    int retries;
    List requests = new ArrayList();

    public List getRequests() {
        return requests;
    }

    public void addRequest( JobRequest request ) {
        requests.add( request );
    }

    public RetryPolicy getPolicy() {
        return policy;
    }

    /**
     * Any nonzero value counts, negatives included; retries starts at 0, so a new batch has none.
     */
    public boolean hasRetries() {
        return retries != 0;
    }
}
