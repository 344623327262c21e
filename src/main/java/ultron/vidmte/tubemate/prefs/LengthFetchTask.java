/*
 * Runs on a background thread to learn a URL's content length. It opens a connection, stores the
 * length in the shared in-memory map and in the owner's preferences, and sets it on the response.
 * It then posts a LengthTextUpdater to the main looper so the view is changed on the UI thread.
 */
package ultron.vidmte.tubemate.prefs;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import ultron.vidmte.tubemate.model.DownloadFormatResponse;

final class LengthFetchTask implements Runnable {
    final StreamingLengthCache owner;
    final DownloadFormatResponse response;
    final TextView view;
    final String url;

    LengthFetchTask(StreamingLengthCache owner, String url, DownloadFormatResponse response, TextView view) {
        this.owner = owner;
        this.url = url;
        this.response = response;
        this.view = view;
    }

    @Override
    public final void run() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(this.url).openConnection();
            conn.connect();
            // getContentLength returns -1 when the server sends no length, and that -1 is cached
            // as well.
            long fileSize = conn.getContentLength();
            StreamingLengthCache.lengthCache.put(this.url, fileSize);
            this.owner.prefs.edit().putLong(this.url, fileSize).apply();
            this.response.setSize(fileSize);
            new Handler(Looper.getMainLooper()).post(new LengthTextUpdater(this));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
