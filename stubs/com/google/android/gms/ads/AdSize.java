// Stand-in for the Google Mobile Ads SDK (not served by any registry): banner sizes.
package com.google.android.gms.ads;

public enum AdSize {
    SMART_BANNER
}
