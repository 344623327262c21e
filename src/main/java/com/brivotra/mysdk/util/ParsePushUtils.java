package com.brivotra.mysdk.util;

import com.parse.ParsePush;

/**
 * Push channel subscription through Parse; runs in the background.
 */
public class ParsePushUtils {
    /** A null channel subscribes to the broadcast channel "". */
    public static void subscribeChannel(String channel) {
        ParsePush.subscribeInBackground(channel == null ? "" : channel);
    }
}
