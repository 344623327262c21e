/*
 * Reports a click on the download list's ad row to the adapter's native ad data, passing the
 * adapter's context.
 */
package ultron.vidmte.tubemate.adapter;

import android.view.View;

final class DownloadAdClickListener implements View.OnClickListener {
    final DownloadListAdapter adapter;

    DownloadAdClickListener(DownloadListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        adapter.mAdData.sendClick(adapter.mContext);
    }
}
