// Stand-in for the StartApp ad SDK (not served by any registry): one native ad, as the ad rows read it.
package com.startapp.android.publish.nativead;

import android.content.Context;
import android.graphics.Bitmap;

public interface NativeAdDetails {
    Bitmap getImageBitmap();

    String getTitle();

    String getDescription();

    void sendImpression(Context context);

    void sendClick(Context context);
}
