// Stand-in for the Fabric crash and analytics SDK (not served by any registry): delay before a retry.
package io.fabric.sdk.android.services.concurrency.internal;

public interface Backoff {
    long getDelayMillis(int retries);
}
