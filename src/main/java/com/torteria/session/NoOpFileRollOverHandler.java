/*
 * Implements the file roll-over handler as a no-op, so every call returns at once and nothing is
 * written.
 */
package com.torteria.session;

import io.fabric.sdk.android.services.settings.AnalyticsSettingsData;

final class NoOpFileRollOverHandler implements FileRollOverHandler {
    /**
     * Discards each event without storing it.
     */
    @Override
    public final void writeEvent(SessionEvent sessionEvent) {
    }

    @Override
    public final boolean rollFileOver() {
        // Reporting false tells callers that no file was rolled over.
        return false;
    }

    @Override
    public final void updateSettings(AnalyticsSettingsData data, String settingsId) {
    }

    @Override
    public final void scheduleTimeBasedRollOverIfNeeded() {
    }

    @Override
    public final void cancelTimeBasedFileRollOver() {
    }

    @Override
    public final void deleteAllEvents() {
    }

    @Override
    public final void flushEvents() {
    }
}
