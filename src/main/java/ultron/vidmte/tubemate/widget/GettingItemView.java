/*
 * A download row that keeps itself up to date from local broadcasts. Each instance inflates its
 * layout and registers a receiver for UPDATE_GETTING_ITEM. The owner sets the download id and file
 * name, and may call reset when reusing the row. The receiver drops any broadcast whose id differs
 * from mDownloadID. Matching broadcasts carry downloaded bytes, total bytes and a status, from
 * which the row draws its progress and status text.
 */
package ultron.vidmte.tubemate.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivotra.mysdk.tracking.Logging;
import com.brivotra.mysdk.util.ConvertUtils;

import ultron.vidmte.tubemate.AppConstants;
import ultron.vidmte.tubemate.DownloadStatus;
import ultron.vidmte.tubemate.DownloadStatusLabel;
import ultron.vidmte.tubemate.R;

public class GettingItemView extends LinearLayout {
    /**
     * Senders broadcast this action through LocalBroadcastManager, with extras under the
     * AppConstants id, byte and status keys, for a row to react to.
     */
    public static final String UPDATE_GETTING_ITEM = "ultron.vidmte.tubemate.widget.GettingItemView.UPDATE";
    TextView mTextViewStatus;
    TextView mTextViewProgress;
    ProgressBar mProgressBar;
    /**
     * Holds 0 until setDownloadID is called. A broadcast with no id extra also reads as 0 and
     * would match such a row.
     */
    long mDownloadID;
    private TextView mTextViewFileName;
    private ImageButton mImageButtonPause;
    private ImageButton mImageButtonCancel;

    public GettingItemView(Context context) {
        super(context);
        init();
    }

    public GettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.ultron_getting_item_view, this);
        mTextViewFileName = (TextView) findViewById(R.id.ultron_text_view_file_name);
        mTextViewStatus = (TextView) findViewById(R.id.ultron_text_view_status);
        mTextViewProgress = (TextView) findViewById(R.id.ultron_text_view_progress);
        mProgressBar = (ProgressBar) findViewById(R.id.ultron_progress_bar);
        mImageButtonCancel = (ImageButton) findViewById(R.id.ultron_image_button_cancel);
        mImageButtonPause = (ImageButton) findViewById(R.id.ultron_image_button_pause);
        // Every row registers its own receiver, so each broadcast reaches all rows and is filtered
        // by id. A row lets go of it when it leaves the window.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getContext());
        broadcastManager.registerReceiver(mUpdateBroadcastReceiver, new IntentFilter(UPDATE_GETTING_ITEM));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering here stops the manager from holding on to the row after it leaves the
        // window.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mUpdateBroadcastReceiver);
    }

    /**
     * The buttons are exposed rather than handled here, so the owner attaches the pause and cancel
     * actions.
     */
    public ImageButton getButtonCancel() {
        return mImageButtonCancel;
    }

    public ImageButton getButtonPause() {
        return mImageButtonPause;
    }

    public long getDownloadID() {
        return mDownloadID;
    }

    /**
     * Puts the row back into its waiting state, with an indeterminate bar, before it is bound to
     * another download.
     */
    public void reset() {
        mTextViewFileName.setText(null);
        mTextViewStatus.setText(DownloadStatusLabel.WAITING.getLabel());
        mTextViewProgress.setText(null);
        mProgressBar.setIndeterminate(true);
    }

    public void setDownloadID(long downloadID) {
        this.mDownloadID = downloadID;
    }

    public void setFileName(String fileName) {
        mTextViewFileName.setText(fileName);
    }

    public BroadcastReceiver mUpdateBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public synchronized void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(UPDATE_GETTING_ITEM)) {
                Bundle bundle = intent.getExtras();
                // Every row gets every update, so this id check is what ties a broadcast to one
                // row.
                if (mDownloadID != bundle.getLong(AppConstants.DOWNLOAD_ID_KEY)) {
                    return;
                }
                long downloadedBytes = bundle.getLong(AppConstants.DOWNLOADED_BYTES_KEY);
                long totalBytes = bundle.getLong(AppConstants.TOTAL_BYTES_KEY);
                int downloadStatus = bundle.getInt(AppConstants.DOWNLOAD_STATUS_KEY);
                Logging.writeLog("DownloadId", "" + mDownloadID);
                Logging.writeLog("Downloaded", String.valueOf(downloadedBytes));
                Logging.writeLog("Total", String.valueOf(totalBytes));
                Logging.writeLog("Status", String.valueOf(downloadStatus));
                if (downloadStatus == DownloadStatus.DOWNLOADING.getValue()) {
                    mProgressBar.setIndeterminate(false);
                    mProgressBar.setMax(100);
                    // The float cast keeps the division from truncating to 0: 2,500,000 of
                    // 10,000,000 bytes gives 0.25, and times 100 that is 25. With totalBytes at 0,
                    // float division gives NaN or Infinity, and the int cast turns these into 0 or
                    // Integer.MAX_VALUE.
                    mProgressBar.setProgress((int) (((float) downloadedBytes / totalBytes) * 100));
                    mTextViewProgress.setText(ConvertUtils.convertByteToStr(downloadedBytes) + "/" + ConvertUtils.convertByteToStr(totalBytes));
                    Logging.writeLog("Progress", "" + (int) (((float) downloadedBytes / totalBytes) * 100));
                    mTextViewStatus.setText(DownloadStatusLabel.DOWNLOADING.getLabel());
                } else if (downloadStatus == DownloadStatus.COMPLETED.getValue()) {
                    mTextViewStatus.setText(DownloadStatusLabel.COMPLETED.getLabel());
                }
            }
        }
    };
}
