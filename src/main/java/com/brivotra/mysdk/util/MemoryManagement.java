package com.brivotra.mysdk.util;

import android.content.Context;

/**
 * Memory figures used to size decoded bitmaps.
 */
public class MemoryManagement {
    /** Heap the app may still allocate, in MiB: the heap limit minus what is in use. */
    public static float free(Context context) {
        Runtime runtime = Runtime.getRuntime();
        long used = runtime.totalMemory() - runtime.freeMemory();
        return (runtime.maxMemory() - used) / 1024f / 1024f;
    }
}
