/*
 * Handles a tap on a download row's cancel button by asking for confirmation in an alert dialog
 * built on the adapter's context. The row's VideoModel is kept so the confirm handler, which
 * receives this listener, can find the download to cancel. The negative button gets its own
 * handler as well.
 */
package ultron.vidmte.tubemate.adapter;

import android.app.AlertDialog;
import android.view.View;

import ultron.vidmte.tubemate.R;
import ultron.vidmte.tubemate.database.model.VideoModel;

final class CancelClickListener implements View.OnClickListener {
    final DownloadListAdapter adapter;
    final VideoModel model;

    CancelClickListener(DownloadListAdapter adapter, VideoModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public final void onClick(View view) {

        new AlertDialog.Builder(adapter.mContext)
                .setTitle(R.string.ultron_cancel_getting_title)
                .setMessage(R.string.ultron_cancel_getting_message)
                .setPositiveButton(R.string.ultron_dialog_positive_button, new CancelConfirmListener(this))
                .setNegativeButton(R.string.ultron_dialog_navigate_button, new CancelNavigateListener(this))
                .show();
    }
}
