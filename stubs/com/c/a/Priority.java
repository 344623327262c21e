// Stand-in for the download library's priorities (not served by any registry): kept on the request; this replacement runs requests in order.
package com.c.a;

public final class Priority {
    public static final int HIGH = 2;
}
