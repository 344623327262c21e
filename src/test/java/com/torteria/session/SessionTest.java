/*
 * Drives the bundled session analytics classes through their own constructors, with test doubles
 * around them. The first test feeds activity lifecycle calls into AnswersLifecycleCallbacks, which
 * pass each event to a recorder and to a BackgroundDetector. The detector's delayed background
 * report runs on the test's recording executor. The second test checks RetryTimer's backoff
 * arithmetic, JitteredBackoff's range, and the launched flag kept by AnalyticsPreferences.
 */
package com.torteria.session;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import io.fabric.sdk.android.services.concurrency.internal.RetryState;
import io.fabric.sdk.android.services.persistence.PreferenceStore;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bundled session analytics pieces, through their own classes. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private final List<Long> delays = new ArrayList<Long>();
    /** Delay in ms the scheduled task really waits; the asked delay is recorded. */
    private volatile long runAfter = 100;
    /**
     * Records the asked delay, then schedules with runAfter instead. A 5000 ms wait therefore
     * fires after 100 ms, or stays pending for 60 s when the test needs to cancel it.
     */
    private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1) {
        @Override
        public ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
            delays.add(unit.toMillis(delay));
            return super.schedule(command, runAfter, TimeUnit.MILLISECONDS);
        }
    };

    private static String types(List<SessionEvent> events) {
        List<ActivityEventType> types = new ArrayList<ActivityEventType>();
        for (SessionEvent e : events) types.add(e.type);
        return types.toString();
    }

    @Test
    public void backgroundReportedOnceAfterDelayAndCancelledByResume() throws Exception {
        final List<SessionEvent> events = new ArrayList<SessionEvent>();
        FileRollOverHandler handler = (FileRollOverHandler) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{FileRollOverHandler.class}, (p, m, a) -> {
                    if (m.getName().equals("writeEvent")) events.add((SessionEvent) a[0]);
                    // Collects each writeEvent argument in order. Boolean methods get false,
                    // because a null return for a primitive result would fail on unboxing.
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        BackgroundDetector detector = new BackgroundDetector(executor);
        final int[] reported = {0};
        detector.addListener(() -> reported[0]++);
        AnswersLifecycleCallbacks callbacks = new AnswersLifecycleCallbacks(new ActivityEventRecorder(handler), detector);
        Activity activity = Robolectric.buildActivity(Activity.class).get();

        callbacks.onActivityStarted(activity);
        callbacks.onActivityPaused(activity);
        // A pause that follows no resume schedules nothing. After the resume, only the first of
        // two pauses asks, and the stop adds nothing.
        assertEquals(0, delays.size());
        callbacks.onActivityResumed(activity);
        callbacks.onActivityPaused(activity);
        callbacks.onActivityPaused(activity);
        callbacks.onActivityStopped(activity);
        assertEquals(1, delays.size());
        assertEquals(5000L, (long) delays.get(0));
        // Polls for up to about a second, 200 rounds of 5 ms, for the shortened task to fire.
        for (int i = 0; i < 200 && reported[0] == 0; i++) Thread.sleep(5);
        assertEquals(1, reported[0]);
        assertNull(detector.scheduledFuture.get());
        assertEquals("[START, PAUSE, RESUME, PAUSE, PAUSE, STOP]", types(events));
        assertEquals(Activity.class.getName(), events.get(0).activityName);

        // a resume before the delay ends cancels the report
        runAfter = 60000;
        callbacks.onActivityResumed(activity);
        callbacks.onActivityPaused(activity);
        ScheduledFuture<?> pending = detector.scheduledFuture.get();
        callbacks.onActivityResumed(activity);
        assertTrue(pending.isCancelled());
        assertNull(detector.scheduledFuture.get());
        // disabled, then a refused schedule: nothing scheduled, nothing thrown
        detector.setEnabled(false);
        callbacks.onActivityPaused(activity);
        // Still two: only the pause before the cancel asked, since a disabled detector asks for
        // nothing.
        assertEquals(2, delays.size());
        detector.setEnabled(true);
        callbacks.onActivityResumed(activity);
        executor.shutdownNow();
        // The shut-down executor rejects this schedule; the detector is expected to swallow that,
        // keep no future and report nothing more.
        callbacks.onActivityPaused(activity);
        assertNull(detector.scheduledFuture.get());
        assertEquals(1, reported[0]);
        assertFalse(new NoOpFileRollOverHandler().rollFileOver());
    }

    @Test
    public void retryTimerBackoffAndPreferences() {
        final long ms = 1000000L;
        // The ms factor scales each figure by a million before it reaches the timer. With a
        // backoff of 1000 << retries, the first retry is due at 1000. An attempt at 5000 raises
        // retries to 1, so the next retry is due at 5000 + 2000 = 7000. Each threshold is probed
        // from both sides.
        RetryTimer timer = new RetryTimer(new RetryState(retries -> 1000L << retries));
        assertFalse(timer.isRetryDue(999 * ms));
        assertTrue(timer.isRetryDue(1000 * ms));
        timer.recordAttempt(5000 * ms);
        assertFalse(timer.isRetryDue(6999 * ms));
        assertTrue(timer.isRetryDue(7000 * ms));
        timer.reset();
        assertTrue(timer.isRetryDue(1000 * ms));

        // A fixed base of 1000 must come back within [900, 1100) on each of 200 draws; the message
        // shows a failing delay.
        JitteredBackoff jittered = new JitteredBackoff(retries -> 1000L);
        for (int i = 0; i < 200; i++) {
            long delay = jittered.getDelayMillis(3);
            assertTrue(String.valueOf(delay), delay >= 900 && delay < 1100);
        }
        try {
            new JitteredBackoff(null);
            fail();
        } catch (NullPointerException expected) {
        }

        final SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences(AnalyticsPreferences.PREF_STORE_NAME, Context.MODE_PRIVATE);
        PreferenceStore store = new PreferenceStore() {
            public SharedPreferences get() { return prefs; }
            public SharedPreferences.Editor edit() { return prefs.edit(); }
            public boolean save(SharedPreferences.Editor editor) { return editor.commit(); }
        };
        // Fresh AnalyticsPreferences objects over one store see the flag, so it is kept in the
        // preferences, not in the object.
        assertFalse(new AnalyticsPreferences(store).isAnalyticsLaunched());
        new AnalyticsPreferences(store).setAnalyticsLaunched();
        assertTrue(new AnalyticsPreferences(store).isAnalyticsLaunched());
    }
}
