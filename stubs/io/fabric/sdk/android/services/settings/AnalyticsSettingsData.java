// Stand-in for the Fabric crash and analytics SDK (not served by any registry): analytics settings (callers read no field).
package io.fabric.sdk.android.services.settings;

public class AnalyticsSettingsData {
}
