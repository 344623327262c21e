package com.torteria.session;

import android.app.Activity;

/**
 * Turns each lifecycle call into a SessionEvent and writes it through the handler.
 */
final class ActivityEventRecorder {
    private final FileRollOverHandler handler;

    ActivityEventRecorder(FileRollOverHandler handler) {
        this.handler = handler;
    }

    public final void recordEvent(Activity activity, ActivityEventType type) {
        handler.writeEvent(new SessionEvent(type, activity.getClass().getName(), System.currentTimeMillis()));
    }
}
