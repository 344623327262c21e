/*
 * Forwards activity lifecycle events to the event recorder and drives the background detector. A
 * pause arms its timer, while a resume clears the background flag and cancels any pending timer,
 * so only a pause not followed by a resume within the delay reports going to background.
 */
package com.torteria.session;

import android.app.Activity;
import android.os.Bundle;

import io.fabric.sdk.android.ActivityLifecycleManager;

import java.util.concurrent.ScheduledFuture;

final class AnswersLifecycleCallbacks extends ActivityLifecycleManager.Callbacks {
    private final ActivityEventRecorder eventRecorder;
    private final BackgroundDetector backgroundDetector;

    public AnswersLifecycleCallbacks(ActivityEventRecorder eventRecorder, BackgroundDetector backgroundDetector) {
        this.eventRecorder = eventRecorder;
        this.backgroundDetector = backgroundDetector;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        eventRecorder.recordEvent(activity, ActivityEventType.RESUME);
        // Clearing the flag lets the next pause schedule a timer again.
        this.backgroundDetector.inBackground = false;
        // Taking the future atomically avoids a race with the timer task, which also clears it;
        // cancel(false) lets a task already running finish.
        ScheduledFuture<?> future = this.backgroundDetector.scheduledFuture.getAndSet(null);
        if (future != null) {
            future.cancel(false);
        }

    }

    @Override
    public final void onActivityPaused(Activity activity) {
        eventRecorder.recordEvent(activity, ActivityEventType.PAUSE);
        backgroundDetector.scheduleBackgroundTimer();

    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        eventRecorder.recordEvent(activity, ActivityEventType.START);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        eventRecorder.recordEvent(activity, ActivityEventType.STOP);
    }
}
