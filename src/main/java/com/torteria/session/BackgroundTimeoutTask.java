/*
 * Runs once the background delay elapses after a pause: clears the detector's pending future, then
 * notifies every registered listener.
 */
package com.torteria.session;

final class BackgroundTimeoutTask implements Runnable {
    final BackgroundDetector detector;

    BackgroundTimeoutTask(BackgroundDetector detector) {
        this.detector = detector;
    }

    @Override
    public final void run() {
        detector.scheduledFuture.set(null);
        for (BackgroundListener listener : detector.listeners) {
            listener.onBackground();
        }
    }
}
