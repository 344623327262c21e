/*
 * Handles a tap on a row's pause button. It gets the download controller and reads the row's
 * download id, but then only shows a toast saying the feature is not implemented yet.
 */
package ultron.vidmte.tubemate.adapter;

import android.view.View;

import com.brivotra.mysdk.helper.ToastHelper;

import ultron.vidmte.tubemate.AppConstants;
import ultron.vidmte.tubemate.downloader.DownloadController;
import ultron.vidmte.tubemate.widget.GettingItemView;

final class PauseClickListener implements View.OnClickListener {
    final DownloadListAdapter adapter;

    PauseClickListener(DownloadListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        DownloadController.getInstance(adapter.mContext);
        // the button sits in its row's GettingItemView
        ((GettingItemView) view.getParent()).getDownloadID();
        ToastHelper.show(adapter.mContext, AppConstants.FEATURE_NOT_IMPLEMENTED_YET_MESSAGE);
    }
}
