/*
 * Base class for downloaders, holding the context, an optional listener and a refresh broadcast
 * intent. Subclasses must implement startDownload and may override getProgress.
 */
package ultron.vidmte.tubemate.downloader;

import android.content.Context;
import android.content.Intent;

import ultron.vidmte.tubemate.AppConstants;
import ultron.vidmte.tubemate.database.model.VideoModel;

public abstract class Downloader {

    protected Context context;

    protected Intent refreshIntent = new Intent(AppConstants.REFRESH_DOWNLOAD_LIST_ACTION);

    protected DownloadListener listener;

    public Downloader(Context context) {
        this.context = context;
    }

    public abstract long startDownload(VideoModel video);

    /**
     * The default result is FEATURE_NOT_IMPLEMENTED_YET, which is -2.
     */
    public int getProgress(long downloadID) {
        return AppConstants.FEATURE_NOT_IMPLEMENTED_YET;
    }

    /**
     * The listener may be null, since the subclass code shown checks for null before each call.
     */
    public final void setListener(DownloadListener listener) {
        this.listener = listener;
    }
}
