// Stand-in for the Facebook Audience Network SDK (not served by any registry): a banner view that shows no ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /** No ad service: the view stays empty. */
    public void loadAd() {
    }
}
