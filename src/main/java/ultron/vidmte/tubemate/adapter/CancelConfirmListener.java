/*
 * Runs when the cancel dialog is confirmed. It reads the download's progress, and unless the
 * controller reports the feature as not implemented, it drops the stored download data and id for
 * the row's video, deletes the video from the database and asks the list to refresh. Context and
 * model are both reached through the parent CancelClickListener.
 */
package ultron.vidmte.tubemate.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.brivotra.mysdk.helper.ToastHelper;

import ultron.vidmte.tubemate.AppConstants;
import ultron.vidmte.tubemate.database.dao.DaoFactory;
import ultron.vidmte.tubemate.database.dao.VideoDao;
import ultron.vidmte.tubemate.downloader.DownloadController;
import ultron.vidmte.tubemate.prefs.AppPrefs;

final class CancelConfirmListener implements DialogInterface.OnClickListener {
    final CancelClickListener parentListener;

    CancelConfirmListener(CancelClickListener cancelClickListener) {
        this.parentListener = cancelClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Progress is read for this row's own download, looked up from model.
        int status = DownloadController.getInstance(this.parentListener.adapter.mContext).getProgress(AppPrefs.getRecordDownloadId(this.parentListener.adapter.mContext, this.parentListener.model.getId()));
        // A status equal to the not-implemented marker only shows a toast; nothing is removed.
        if (status == AppConstants.FEATURE_NOT_IMPLEMENTED_YET) {
            ToastHelper.show(this.parentListener.adapter.mContext, AppConstants.FEATURE_NOT_IMPLEMENTED_YET_MESSAGE);
        } else if (AppPrefs.getRecordDownloadId(this.parentListener.adapter.mContext, this.parentListener.model.getId()) > -1) {
            // The download data is removed before the video-to-download record, because its id is
            // looked up from that record.
            AppPrefs.removeDownloadData(this.parentListener.adapter.mContext, AppPrefs.getRecordDownloadId(this.parentListener.adapter.mContext, this.parentListener.model.getId()));
            AppPrefs.removeRecordDownloadId(this.parentListener.adapter.mContext, this.parentListener.model.getId());
            VideoDao videoDao = (VideoDao) DaoFactory.getDao(DaoFactory.TYPE_VIDEO);
            int effectCnt = videoDao.delete(String.valueOf(this.parentListener.model.getId()));
            // The refresh broadcast is sent only when the delete removed at least one row.
            if (effectCnt > 0) {
                LocalBroadcastManager.getInstance(this.parentListener.adapter.mContext)
                        .sendBroadcast(new Intent(AppConstants.REFRESH_DOWNLOAD_LIST_ACTION));

            }
        }
    }
}
