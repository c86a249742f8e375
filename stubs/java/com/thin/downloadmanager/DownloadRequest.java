/*
 * Its fields are read by the manager's worker thread; cancel only sets a volatile flag checked by
 * the transfer loop and callbacks.
 */
package com.thin.downloadmanager;

import android.net.Uri;

/**
 * Stand-in for the download library (com.thin.downloadmanager:thin-downloadmanager): one download of a URI to a file.
 */
public class DownloadRequest {
    public enum Priority {HIGH}

    final Uri uri;
    Uri destination;
    DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy();
    Priority priority;
    boolean deleteDestinationFileOnFailure;
    DownloadStatusListenerV1 listener;
    volatile boolean cancelled;

    public DownloadRequest(Uri uri) {
        this.uri = uri;
    }

    public DownloadRequest setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public DownloadRequest setDestinationURI(Uri destination) {
        this.destination = destination;
        return this;
    }

    public DownloadRequest setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public DownloadRequest setDeleteDestinationFileOnFailure(boolean delete) {
        this.deleteDestinationFileOnFailure = delete;
        return this;
    }

    public DownloadRequest setStatusListener(DownloadStatusListenerV1 listener) {
        this.listener = listener;
        return this;
    }

    /** Stops the transfer; no callback follows. */
    public void cancel() {
        cancelled = true;
    }
}
