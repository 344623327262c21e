// Stand-in for the Fabric crash and analytics SDK (not served by any registry): an immutable retry count with its backoff.
package io.fabric.sdk.android.services.concurrency.internal;

public class RetryState {
    private final int retryCount;
    private final Backoff backoff;

    public RetryState(Backoff backoff) {
        this(0, backoff);
    }

    private RetryState(int retryCount, Backoff backoff) {
        this.retryCount = retryCount;
        this.backoff = backoff;
    }

    public long getRetryDelay() {
        return backoff.getDelayMillis(retryCount);
    }

    public RetryState initialRetryState() {
        return new RetryState(0, backoff);
    }

    public RetryState nextRetryState() {
        return new RetryState(retryCount + 1, backoff);
    }
}
