/*
 * Schedules a delayed task after each pause, and that task reports background to the listeners
 * unless a resume cancels it first. The pending future and the background flag are shared with the
 * lifecycle callbacks and the timeout task.
 */
package com.torteria.session;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Detect when your user goes to background. And notify the registered listeners.
 */
final class BackgroundDetector {
    private final ScheduledExecutorService executorService;
    final List<BackgroundListener> listeners = new ArrayList<BackgroundListener>();
    /**
     * Milliseconds between a pause and the background notification.
     */
    private static final int BACKGROUND_DELAY = 5000;
    private volatile boolean enabled = true;
    final AtomicReference<ScheduledFuture<?>> scheduledFuture = new AtomicReference<ScheduledFuture<?>>();
    /**
     * Starts true, so a pause before any resume schedules nothing.
     */
    boolean inBackground = true;

    public BackgroundDetector(ScheduledExecutorService executorService) {
        this.executorService = executorService;
    }

    public final void scheduleBackgroundTimer() {
        // Skips scheduling while disabled or already marked in background, so a second pause does
        // not arm another timer.
        if (enabled && !inBackground) {
            inBackground = true;
            try {
                // compareAndSet stores the new future only when no future is held.
                scheduledFuture.compareAndSet(null, executorService.schedule(new BackgroundTimeoutTask(this),
                        BACKGROUND_DELAY, TimeUnit.MILLISECONDS));
            } catch (RejectedExecutionException rejectedExecutionException) {
                // A rejected schedule is only logged, and inBackground stays true, so later pauses
                // schedule nothing until a resume clears it.
                Fabric.getLogger().d("Answers", "Failed to schedule background detector", rejectedExecutionException);
            }
        }
    }

    public final void addListener(BackgroundListener listener) {
        listeners.add(listener);
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
