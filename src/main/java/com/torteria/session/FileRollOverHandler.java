/*
 * Contract for storing SessionEvents in files and for rolling, flushing, scheduling or deleting
 * them according to analytics settings.
 */
package com.torteria.session;

import io.fabric.sdk.android.services.settings.AnalyticsSettingsData;

interface FileRollOverHandler {
    void writeEvent(SessionEvent sessionEvent);

    boolean rollFileOver();

    void updateSettings(AnalyticsSettingsData data, String settingsId);

    void scheduleTimeBasedRollOverIfNeeded();

    void cancelTimeBasedFileRollOver();

    void deleteAllEvents();

    void flushEvents();
}
