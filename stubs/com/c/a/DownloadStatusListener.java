// Stand-in for the download library's listener (not served by any registry): called on the main thread.
package com.c.a;

public interface DownloadStatusListener {
    /** The download is complete. */
    void onComplete(DownloadRequest request);

    /** Bytes written so far, and the total (-1 when the server does not tell). */
    void onProgress(DownloadRequest request, long downloaded, long total);

    /** The download failed for good. */
    void onError(String error);
}
