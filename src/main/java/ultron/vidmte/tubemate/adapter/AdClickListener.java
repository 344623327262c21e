package ultron.vidmte.tubemate.adapter;

import android.view.View;

import com.startapp.android.publish.nativead.NativeAdDetails;

/**
 * Forwards a click on the ad view to the adapter's native ad, passing the adapter's context.
 */
final class AdClickListener implements View.OnClickListener {
    final SiteGridAdapter adWrapper;

    AdClickListener(SiteGridAdapter adWrapper) {
        this.adWrapper = adWrapper;
    }

    @Override
    public final void onClick(View v) {
        ((NativeAdDetails) this.adWrapper.mAdData).sendClick(this.adWrapper.mContext);
    }
}
