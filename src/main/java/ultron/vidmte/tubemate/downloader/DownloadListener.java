/*
 * Callbacks a Downloader sends while queueing and running downloads, covering start, finish,
 * per-download progress and completion, and errors.
 */
package ultron.vidmte.tubemate.downloader;

public interface DownloadListener {

    void onStart();

    void onComplete(long downloadId);

    /**
     * The extra arguments carry context for the error; DownloadController passes the affected
     * VideoModel.
     */
    void onError(String error, Object... obj);

    void onFinish();

    void onProgress(long downloadId, long downloadedBytes, long totalBytes);
}
