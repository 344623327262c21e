/*
 * Forwards a click on a view to the grid adapter's ad data, which reports it using the adapter's
 * context.
 */
package ultron.vidmte.tubemate.adapter;

import android.view.View;

final class AdClickListener implements View.OnClickListener {
    final SiteGridAdapter adapter;

    AdClickListener(SiteGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        this.adapter.mAdData.sendClick(this.adapter.mContext);
    }
}
