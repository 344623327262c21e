/*
 * Receives download callbacks and keeps the stored video records and the visible lists in step.
 * Progress goes out as a local UPDATE_GETTING_ITEM broadcast carrying the id, the byte counts and
 * the DOWNLOADING status. Completion and error first update the record's status through VideoDao.
 * Every callback except progress ends by broadcasting the controller's refresh intent.
 */
package ultron.vidmte.tubemate.downloader;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.brivotra.mysdk.helper.ToastHelper;

import ultron.vidmte.tubemate.AppConstants;
import ultron.vidmte.tubemate.DownloadStatus;
import ultron.vidmte.tubemate.database.dao.DaoFactory;
import ultron.vidmte.tubemate.database.dao.VideoDao;
import ultron.vidmte.tubemate.database.model.VideoModel;
import ultron.vidmte.tubemate.widget.GettingItemView;

/**
 * Turns DownloadController's events into record status changes and local broadcasts for the lists.
 */
public class DownloadHandler implements DownloadListener {

    private Context context;

    public DownloadHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onStart() {
        refresh();
    }

    @Override
    public void onFinish() {
        refresh();
    }

    @Override
    public void onProgress(long downloadId, long downloadedBytes, long totalBytes) {
        // Sent on each progress call without any database write, so only the item views see
        // progress.
        Intent intent = new Intent(GettingItemView.UPDATE_GETTING_ITEM);
        intent.putExtra(AppConstants.DOWNLOAD_ID_KEY, downloadId);
        intent.putExtra(AppConstants.DOWNLOADED_BYTES_KEY, downloadedBytes);
        intent.putExtra(AppConstants.TOTAL_BYTES_KEY, totalBytes);
        intent.putExtra(AppConstants.DOWNLOAD_STATUS_KEY, DownloadStatus.DOWNLOADING.getValue());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onComplete(long downloadId) {
        // DownloadController stored "videoId; fileName" under the download id
        String data = context.getSharedPreferences("DownData", Context.MODE_PRIVATE).getString(String.valueOf(downloadId), null);
        // With no stored entry the record's status is left as it is, but the lists are still
        // refreshed.
        if (data != null) {
            // For example, "12; clip.mp4" gives record id 12; a non-numeric first part throws
            // NumberFormatException out of onComplete.
            long recordId = Long.parseLong(data.split(";")[0].trim());
            ((VideoDao) DaoFactory.getDao(DaoFactory.TYPE_VIDEO)).updateStatus(recordId, DownloadStatus.COMPLETED.getValue());
        }
        refresh();
    }

    @Override
    public void onError(String error, Object... obj) {
        // obj[0] is the VideoModel whose download failed
        if (obj.length > 0 && obj[0] instanceof VideoModel) {
            ((VideoDao) DaoFactory.getDao(DaoFactory.TYPE_VIDEO)).updateStatus(((VideoModel) obj[0]).getId(), DownloadStatus.INTERRUPTED.getValue());
        }
        // The error text is shown even when no model was passed.
        ToastHelper.show(context, error);
        refresh();
    }

    private void refresh() {
        // Broadcasts the controller singleton's shared refresh intent, so every receiver
        // registered for it reloads.
        LocalBroadcastManager.getInstance(context).sendBroadcast(DownloadController.getInstance(context).refreshIntent);
    }
}
