// Stand-in for the crash-reporting kit handed to Fabric (not served by any registry): a kit with nothing to send.
package com.a.a;

import io.fabric.sdk.android.Kit;

public class CrashReportingKit extends Kit {
}
