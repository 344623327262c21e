package com.brivotra.mysdk;

/**
 * App-wide switches of the SDK, set by the application at start.
 */
public class ConfigAppSDK {
    /** Logging writes only while this is true. */
    public static boolean isDebug;
}
