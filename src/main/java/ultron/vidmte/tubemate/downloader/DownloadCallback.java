/*
 * Adapts the download library's status callbacks to the controller's DownloadListener. Each event
 * is forwarded to whatever listener the controller holds at the moment it fires. Errors also carry
 * the VideoModel captured when the download was queued.
 */
package ultron.vidmte.tubemate.downloader;

import com.c.a.DownloadRequest;
import com.c.a.DownloadStatusListener;

import ultron.vidmte.tubemate.database.model.VideoModel;

final class DownloadCallback implements DownloadStatusListener {

    /**
     * The listener is read through the owner on every event, so a listener set after queueing
     * still gets the events, and none are sent while it is null.
     */
    final DownloadController owner;

    // the video of this download; the controller's field moves on to the next download
    final VideoModel video;

    DownloadCallback(DownloadController controller) {
        this.owner = controller;
        this.video = controller.video;
    }

    @Override
    public final void onComplete(DownloadRequest request) {
        if (owner.listener != null) {
            // Passes the library request id, which matches the id that startDownload returned and
            // stored in preferences.
            owner.listener.onComplete(request.getId());
        }
    }

    @Override
    public final void onProgress(DownloadRequest request, long downloadedBytes, long totalBytes) {
        if (owner.listener != null) {
            owner.listener.onProgress(request.getId(), downloadedBytes, totalBytes);
        }
    }

    @Override
    public final void onError(String error) {
        if (owner.listener != null){
            // Uses the captured video rather than owner.video, so the error names the right record
            // even after later downloads have started.
            owner.listener.onError(error, video);
        }
    }
}
