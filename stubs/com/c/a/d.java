// Stand-in for the download library's request (not served by any registry): the source Uri and where and how to fetch it.
package com.c.a;

import android.net.Uri;

public class d {
    final Uri uri;
    Uri destination;
    a_2 retryPolicy;
    int priority;
    l listener;
    int id = -1;
    volatile long downloaded;
    volatile long total = -1;
    volatile boolean done;

    public d(Uri uri) {
        this.uri = uri;
    }

    public d a(a_2 retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public d a(Uri destination) {
        this.destination = destination;
        return this;
    }

    public d a(int priority) {
        this.priority = priority;
        return this;
    }

    public d a(l listener) {
        this.listener = listener;
        return this;
    }

    /** The id o.a(d) gave this request, or -1 before it is queued. */
    public int b() {
        return id;
    }
}
