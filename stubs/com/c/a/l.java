// Stand-in for the download library's listener (not served by any registry): called on the main thread.
package com.c.a;

public interface l {
    /** The download is complete. */
    void a(d request);

    /** Bytes written so far, and the total (-1 when the server does not tell). */
    void a(d request, long downloaded, long total);

    /** The download failed for good. */
    void a(String error);
}
