/*
 * Wraps another backoff and scales each delay it returns by a random factor within ten percent
 * either way, spreading retries apart.
 */
package com.torteria.session;

import io.fabric.sdk.android.services.concurrency.internal.Backoff;

import java.util.Random;

final class JitteredBackoff implements Backoff {
    final Backoff delegate;
    final double jitterFactor;
    final Random random;

    public JitteredBackoff(Backoff backoff) {
        this(backoff, new Random());
    }

    private JitteredBackoff(Backoff backoff, Random random) {
        if (backoff == null) {
            throw new NullPointerException("backoff must not be null");
        } else {
            this.delegate = backoff;
            this.jitterFactor = 0.1D;
            this.random = random;
        }
    }

    @Override
    public final long getDelayMillis(int retryCount) {
        double min = 1.0D - jitterFactor;
        double max = 1.0D + jitterFactor;
        // The factor is uniform from 0.9 to just under 1.1; with a 1000 ms base, nextDouble 0.25
        // gives 0.95 × 1000 = 950 ms, truncated to long.
        return (long) ((min + (max - min) * random.nextDouble()) * delegate.getDelayMillis(retryCount));
    }
}
