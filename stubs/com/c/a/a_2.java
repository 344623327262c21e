// Stand-in for the download library's retry policy (not served by any registry): how often a failed download is tried again.
package com.c.a;

public class a_2 {
    final int retries;

    public a_2() {
        this.retries = 1;
    }
}
