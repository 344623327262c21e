/*
 * Holds the Android context and file store together with the names of the session analytics file
 * and of the directory for files waiting to be sent.
 */
package com.torteria.session;

import android.content.Context;

import io.fabric.sdk.android.services.persistence.FileStore;

final class SessionAnalyticsFiles {
    final Context context;
    final FileStore fileStore;
    static final String SESSION_ANALYTICS_FILE_NAME = "session_analytics.tap";
    static final String SESSION_ANALYTICS_TO_SEND_DIR = "session_analytics_to_send";

    public SessionAnalyticsFiles(Context context, FileStore fileStore) {
        this.context = context;
        this.fileStore = fileStore;
    }
}
