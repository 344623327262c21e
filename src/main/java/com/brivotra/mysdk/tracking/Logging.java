/*
 * Debug logging gate: both methods write to Logcat, at error or debug level, only when
 * ConfigAppSDK.isDebug is true and neither tag nor content is null or empty.
 */
package com.brivotra.mysdk.tracking;

import android.text.TextUtils;
import android.util.Log;

import com.brivotra.mysdk.ConfigAppSDK;

public class Logging {
    public static void writeErrorLog(String tag, String content) {
        if (ConfigAppSDK.isDebug && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(content)) {
            Log.e(tag, content);
        }
    }

    public static void writeLog(String tag, String content) {
        if (ConfigAppSDK.isDebug && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(content)) {
            Log.d(tag, content);
        }
    }
}
