/*
 * Persists one flag marking that analytics has launched, through the injected preference store.
 */
package com.torteria.session;

import android.annotation.SuppressLint;

import io.fabric.sdk.android.services.persistence.PreferenceStore;

final class AnalyticsPreferences {

    final static String PREF_STORE_NAME = "settings";
    final static String PREFKEY_ANALYTICS_LAUNCHED = "analytics_launched";

    final private PreferenceStore preferenceStore;

    AnalyticsPreferences(PreferenceStore preferenceStore) {
        this.preferenceStore = preferenceStore;
    }

    @SuppressLint({"CommitPrefEdits"})
    public final void setAnalyticsLaunched() {
        // Writes true under the launched key and hands the edit to the store's save call.
        preferenceStore.save(preferenceStore.edit().putBoolean(PREFKEY_ANALYTICS_LAUNCHED, true));
    }

    @SuppressLint({"CommitPrefEdits"})
    public final boolean isAnalyticsLaunched() {
        // Defaults to false when the key was never written.
        return preferenceStore.get().getBoolean(PREFKEY_ANALYTICS_LAUNCHED, false);
    }
}
