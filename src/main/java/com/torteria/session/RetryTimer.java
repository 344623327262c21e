/*
 * Tracks when the last attempt happened along with the retry state, and judges whether enough time
 * has passed to try again.
 */
package com.torteria.session;

import io.fabric.sdk.android.services.concurrency.internal.RetryState;

/**
 * Abstracts retry state and handling. Maintains a state machine to manage retry predicate logic.
 */
final class RetryTimer {
    private static final long NANOSECONDS_IN_MS = 1000000L;
    private RetryState retryState;
    long lastAttemptNanos;

    public RetryTimer(RetryState state) {
        retryState = state;
    }

    public final void reset() {
        lastAttemptNanos = 0L;
        retryState = retryState.initialRetryState();
    }

    public final boolean isRetryDue(long thenNanos) {
        // The state's delay is in milliseconds and is converted to nanoseconds; e.g. a 2 ms delay
        // after an attempt at 1,000,000 ns makes a retry due from 3,000,000 ns.
        long delayNanos = NANOSECONDS_IN_MS * retryState.getRetryDelay();
        return thenNanos - lastAttemptNanos >= delayNanos;
    }

    public final void recordAttempt(long nanos) {
        lastAttemptNanos = nanos;
        retryState = retryState.nextRetryState();
    }
}
