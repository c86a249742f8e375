package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the download library (com.thin.downloadmanager:thin-downloadmanager): each request runs on its own thread over
 * HttpURLConnection; the listener is called on the main thread. An HTTP error status fails at once
 * (errorCode = the status); a network error is tried again while the retry policy allows
 * (errorCode 0 when it gives up).
 */
public class ThinDownloadManager implements DownloadManager {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void add(DownloadRequest request) {
        Thread thread = new Thread(() -> run(request));
        thread.setPriority(request.priority == DownloadRequest.Priority.HIGH ? Thread.MAX_PRIORITY : Thread.NORM_PRIORITY);
        thread.start();
    }

    private void run(DownloadRequest request) {
        File file = new File(request.destination.getPath());
        while (!request.cancelled) {
            try {
                int status = download(request, file);
                if (request.cancelled) return;
                if (status / 100 == 2) {
                    post(request, () -> request.listener.onDownloadComplete(request));
                } else {
                    fail(request, file, status, "HTTP " + status);
                }
                return;
            } catch (IOException e) {
                if (request.cancelled) return;
                if (!request.retryPolicy.retry()) {
                    fail(request, file, 0, e.toString());
                    return;
                }
            }
        }
    }

    /** Returns the HTTP status; the file is written only for a 2xx answer. */
    private int download(DownloadRequest request, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
        int timeout = request.retryPolicy.getCurrentTimeout();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        try {
            int status = connection.getResponseCode();
            if (status / 100 != 2) return status;
            long total = connection.getContentLengthLong();
            File parent = file.getParentFile();
            if (parent != null) parent.mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                for (int n; !request.cancelled && (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        long downloaded = done;
                        post(request, () -> request.listener.onProgress(request, total, downloaded, percent));
                    }
                }
            }
            return status;
        } finally {
            connection.disconnect();
        }
    }

    private void fail(DownloadRequest request, File file, int errorCode, String message) {
        if (request.deleteDestinationFileOnFailure) file.delete();
        post(request, () -> request.listener.onDownloadFailed(request, errorCode, message));
    }

    /** Runs a listener call on the main thread unless the request has been cancelled by then. */
    private void post(DownloadRequest request, Runnable call) {
        if (request.listener == null) return;
        mainHandler.post(() -> {
            if (!request.cancelled) call.run();
        });
    }
}
