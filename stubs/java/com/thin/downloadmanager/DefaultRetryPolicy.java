package com.thin.downloadmanager;

/**
 * Stand-in for the download library (com.thin.downloadmanager:thin-downloadmanager): the connect/read timeout of each try, and how many
 * times a try that failed on the network is repeated, each time with a longer timeout.
 */
public class DefaultRetryPolicy {
    private static final int MAX_RETRIES = 1;
    private static final float BACKOFF_MULTIPLIER = 1f;
    private int timeoutMs = 5000;
    private int retries;

    int getCurrentTimeout() {
        return timeoutMs;
    }

    /** Returns false once the tries are used up; otherwise lengthens the timeout for the next. */
    boolean retry() {
        retries++;
        timeoutMs += (int) (timeoutMs * BACKOFF_MULTIPLIER);
        return retries <= MAX_RETRIES;
    }
}
