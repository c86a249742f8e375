package com.thin.downloadmanager;

/**
 * Stand-in for the download library (com.thin.downloadmanager:thin-downloadmanager): told on the main thread how a download goes.
 */
public interface DownloadStatusListenerV1 {
    void onDownloadComplete(DownloadRequest downloadRequest);

    void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage);

    /** progress is a percentage from 0 to 100 (0 while the size is unknown). */
    void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress);
}
