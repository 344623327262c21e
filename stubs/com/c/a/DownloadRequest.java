// Stand-in for the download library's request (not served by any registry): the source Uri and where and how to fetch it.
package com.c.a;

import android.net.Uri;

public class DownloadRequest {
    final Uri uri;
    Uri destination;
    RetryPolicy retryPolicy;
    int priority;
    DownloadStatusListener listener;
    int id = -1;
    volatile long downloaded;
    volatile long total = -1;
    volatile boolean done;

    public DownloadRequest(Uri uri) {
        this.uri = uri;
    }

    public DownloadRequest setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public DownloadRequest setDestination(Uri destination) {
        this.destination = destination;
        return this;
    }

    public DownloadRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public DownloadRequest setListener(DownloadStatusListener listener) {
        this.listener = listener;
        return this;
    }

    /** The id DownloadManager.add gave this request, or -1 before it is queued. */
    public int getId() {
        return id;
    }
}
