/*
 * A singleton downloader that queues VideoModel downloads in the download library with high
 * priority and a retry policy. For each download it records the mapping between download id and
 * video record in two preference files. It then reports start, finish or error to the listener.
 * Progress is read back from the library by download id.
 */
package ultron.vidmte.tubemate.downloader;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.c.a.DownloadManager;
import com.c.a.DownloadRequest;
import com.c.a.Priority;
import com.c.a.RetryPolicy;
import com.brivotra.mysdk.tracking.Logging;

import java.io.File;

import ultron.vidmte.tubemate.R;
import ultron.vidmte.tubemate.database.model.VideoModel;

public class DownloadController extends Downloader {

    public static final String TAG = DownloadController.class.getSimpleName();

    private DownloadManager fetcher;

    /**
     * The id of the most recently queued download. startDownload returns it even when queueing
     * fails, so a failed call returns the previous id, or 0 if none was queued.
     */
    private long lastId;

    private static DownloadController instance = null;

    VideoModel video;

    private DownloadController(Context context) {
        super(context);
        fetcher = new DownloadManager();
    }

    /**
     * Only the context from the first call is kept, and later calls return the same instance
     * whatever context they pass.
     */
    public static DownloadController getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadController(context);
        }
        return instance;
    }

    @Override
    public final int getProgress(long downloadID) {
        // The library works with int ids, so the long id is narrowed here.
        return fetcher.getProgress((int) downloadID);
    }

    @Override
    public final long startDownload(VideoModel video) {
        try {
            if (listener != null){
                listener.onStart();
            }
            // Set before the callback is built, because DownloadCallback copies this field in its
            // constructor.
            this.video = video;
            Uri uri = Uri.parse(video.getUrlStreaming());
            Uri destination = Uri.fromFile(new File(video.getLocation(), video.getFileName()));
            DownloadRequest task = new DownloadRequest(uri).setRetryPolicy(new RetryPolicy()).setDestination(destination)
                    .setPriority(Priority.HIGH).setListener(new DownloadCallback(this));
            long downloadID = lastId = fetcher.add(task);
            // remember which record and file belong to this download, and the reverse mapping
            SharedPreferences downloadData = context.getSharedPreferences("DownData", Context.MODE_PRIVATE);
            long videoId = this.video.getId();
            // Semicolons are removed because "; " separates the two parts of the stored value. For
            // example, download 12 with video id 7 and file a;b.mp4 is stored as key 12 with value
            // "7; ab.mp4".
            String fileName = this.video.getFileName().replaceAll(";", "");
            downloadData.edit().putString(String.valueOf(downloadID), videoId + "; " + fileName).commit();
            // This is the reverse lookup: the video record id is the key and the download id is
            // the value.
            context.getSharedPreferences("RecIdDownId", Context.MODE_PRIVATE).edit().putLong(String.valueOf(this.video.getId()), downloadID).commit();
            if (listener != null) {
                // onFinish is sent only when queueing and both writes succeed. On failure the
                // listener gets onStart followed by onError.
                listener.onFinish();
            }
        } catch (SecurityException se) {
            // A SecurityException is reported with the wrong-location message instead of its own
            // text.
            if (listener != null){
                listener.onError(context.getString(R.string.ultron_download_location_wrong_msg), this.video);
            }
        } catch (Exception e) {
            Logging.writeErrorLog(TAG, e.getMessage());
            if (listener != null){
                listener.onError(e.getMessage(), this.video);
            }
        }
        return lastId;
    }
}
