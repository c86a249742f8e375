package com.thin.downloadmanager;

/**
 * Stand-in for the download library (com.thin.downloadmanager:thin-downloadmanager): queues downloads.
 */
public interface DownloadManager {
    void add(DownloadRequest request);
}
