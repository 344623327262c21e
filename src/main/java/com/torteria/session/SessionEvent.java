package com.torteria.session;

/**
 * One activity lifecycle event: its type, the activity's class name and when it happened.
 */
final class SessionEvent {
    final ActivityEventType type;
    final String activityName;
    final long timestamp;

    SessionEvent(ActivityEventType type, String activityName, long timestamp) {
        this.type = type;
        this.activityName = activityName;
        this.timestamp = timestamp;
    }
}
