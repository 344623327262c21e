/*
 * Requests one native ad at a time from the StartApp SDK and hands the first result to a single
 * registered listener. Each helper owns its StartAppNativeAd; requestNativeAd starts an
 * asynchronous load, and the callback reads the loaded ads back from that same object before
 * passing one on. A failed load is only logged, and the listener is not told.
 */
package com.brivotra.mysdk.ads;

import android.app.Activity;

import com.brivotra.mysdk.tracking.Logging;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.nativead.NativeAdDetails;
import com.startapp.android.publish.nativead.NativeAdPreferences;
import com.startapp.android.publish.nativead.StartAppNativeAd;

import java.util.ArrayList;

public class StartAppNativeHelper {
    public static final String TAG = StartAppNativeHelper.class.getSimpleName();

    StartAppNativeAd mStartAppNativeAd;
    StartAppNativeHelperListener mListener;

    public StartAppNativeHelper(Activity context) {
        mStartAppNativeAd = new StartAppNativeAd(context);
    }

    /**
     * Keeps only one listener; a second call replaces the first.
     */
    public void addStartAppHelperListener(StartAppNativeHelperListener listener) {
        mListener = listener;
    }

    /**
     * Synchronization covers only starting the load; the callback runs later and reads mListener
     * then, so a listener set after the request still receives the result.
     */
    public synchronized void requestNativeAd() {
        if (ConfigAds.hasAd && ConfigAds.startAppOn) {
            mStartAppNativeAd.loadAd(new NativeAdPreferences()
                            .setAdsNumber(1)
                            .setAutoBitmapDownload(true)
                            .setImageSize(NativeAdPreferences.NativeAdBitmapSize.SIZE150X150)
                    , new AdEventListener() {
                        @Override
                        public void onReceiveAd(Ad ad) {
                            ArrayList<NativeAdDetails> nativeAds = mStartAppNativeAd.getNativeAds();
                            // An empty result is dropped silently, so the listener hears nothing.
                            if (nativeAds.size() > 0) {
                                NativeAdDetails nativeAd = nativeAds.get(0);
                                if (mListener != null)
                                    mListener.onNativeAdAlready(nativeAd);
                            }
                        }

                        @Override
                        public void onFailedToReceiveAd(Ad ad) {
                            Logging.writeLog(TAG, "Error while loading Native Ad");
                        }
                    }
            );
        }
    }

    public interface StartAppNativeHelperListener {
        void onNativeAdAlready(NativeAdDetails nativeAd);
    }
}
