// Stand-in for the download library's manager (not served by any registry): downloads each request's Uri into its
// destination file on worker threads and reports to its listener on the main thread.
package com.c.a;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadManager {
    private static final long PROGRESS_STEP = 64 * 1024;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, DownloadRequest> requests = new ConcurrentHashMap<Integer, DownloadRequest>();
    // seeded from the clock so ids stay unique across runs (the app stores them)
    private final AtomicInteger lastId = new AtomicInteger((int) (System.currentTimeMillis() / 1000L));

    /** Queues the request and returns its id. */
    public int add(final DownloadRequest request) {
        request.id = lastId.incrementAndGet();
        requests.put(request.id, request);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int retries = request.retryPolicy == null ? 0 : request.retryPolicy.retries;
                for (int attempt = 0; ; attempt++) {
                    try {
                        fetch(request);
                        request.done = true;
                        deliver(request, request.downloaded, null, true);
                        return;
                    } catch (Exception ex) {
                        if (attempt >= retries) {
                            new File(request.destination.getPath()).delete();
                            deliver(request, 0, ex.getMessage() != null ? ex.getMessage() : ex.toString(), false);
                            return;
                        }
                    }
                }
            }
        });
        return request.id;
    }

    /** Percent done of the download with that id (0 while its size is unknown), or -1 for an unknown id. */
    public int getProgress(int id) {
        DownloadRequest request = requests.get(id);
        if (request == null) {
            return -1;
        }
        return request.done ? 100 : request.total > 0 ? (int) (request.downloaded * 100 / request.total) : 0;
    }

    private void fetch(DownloadRequest request) throws IOException {
        URLConnection connection = new URL(request.uri.toString()).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        if (connection instanceof HttpURLConnection && ((HttpURLConnection) connection).getResponseCode() / 100 != 2) {
            throw new IOException("HTTP " + ((HttpURLConnection) connection).getResponseCode() + " for " + request.uri);
        }
        File file = new File(request.destination.getPath());
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        request.total = connection.getContentLength();
        request.downloaded = 0;
        InputStream in = connection.getInputStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            long reported = 0;
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                request.downloaded += n;
                if (request.downloaded - reported >= PROGRESS_STEP) {
                    reported = request.downloaded;
                    deliver(request, reported, null, false);
                }
            }
        } finally {
            out.close();
            in.close();
        }
    }

    /** On the main thread: the error if any, else the progress, then completion when complete. */
    private void deliver(final DownloadRequest request, final long downloaded, final String error, final boolean complete) {
        final long total = request.total;
        if (request.listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (error != null) {
                        request.listener.onError(error);
                        return;
                    }
                    request.listener.onProgress(request, downloaded, total);
                    if (complete) {
                        request.listener.onComplete(request);
                    }
                }
            });
        }
    }
}
