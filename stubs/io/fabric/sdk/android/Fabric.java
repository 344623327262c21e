// Stand-in for the Fabric crash and analytics SDK (not served by any registry): keeps the kits, sends nothing, logs to logcat.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    private static volatile Fabric singleton;
    private static final Logger logger = new Logger();

    private final Context context;
    private final Kit[] kits;

    private Fabric(Context context, Kit[] kits) {
        this.context = context;
        this.kits = kits;
    }

    /** The first call sets up the instance; later calls return it. */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric(context.getApplicationContext(), kits);
        }
        return singleton;
    }

    public static Logger getLogger() {
        return logger;
    }

    public static class Logger {
        public void d(String tag, String text, Throwable throwable) {
            Log.d(tag, text, throwable);
        }
    }
}
