// Stand-in for the download library's retry policy (not served by any registry): how often a failed download is tried again.
package com.c.a;

public class RetryPolicy {
    final int retries;

    public RetryPolicy() {
        this.retries = 1;
    }
}
