/*
 * Reaches two package-private classes of the bundled Play services library by name through
 * reflection, because test code cannot name them directly. One test builds a click listener on a
 * real Robolectric activity and checks the intent that a click starts. The other wraps a local
 * Binder in an object built the same way, then checks how a request is sent and how each kind of
 * reply comes back.
 */
package com.google.android.gms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Binder;
import android.os.Parcel;
import android.view.View;

import com.google.android.gms.gass.internal.GassRequestParcel;
import com.google.android.gms.gass.internal.GassResponseParcel;
import com.google.android.gms.gass.internal.zze;

import java.lang.reflect.Constructor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bundled Play services internals, reached by their class names (they are package-private). */
@RunWith(RobolectricTestRunner.class)
public class GmsInternalsTest {
    /**
     * Interface token that the test's Binder enforces on every call; a caller that writes a
     * different token first makes enforceInterface throw.
     */
    private static final String SERVICE = "com.google.android.gms.gass.internal.IGassService";

    private static Object make(String name, Object... args) throws Exception {
        // Takes the first declared constructor whatever its parameters, so args must fit that
        // constructor's types and order.
        Constructor<?> c = Class.forName(name).getDeclaredConstructors()[0];
        c.setAccessible(true);
        return c.newInstance(args);
    }

    @Test
    public void errorClickStartsTheResolutionIntent() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The activity and the int go unchanged to that constructor; one click is then expected to
        // start a VIEW intent.
        View.OnClickListener click = (View.OnClickListener) make("com.google.android.gms.dynamic.zza$5", activity, 2);
        click.onClick(new View(activity));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=com.google.android.gms", started.getDataString());
    }

    /** A service that answers version + 1 and the package's bytes, nothing for no request, or an error. */
    private final Binder service = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface(SERVICE);
            // Reads in the order the proxy writes: a presence flag, then the version and the
            // package. A zero flag stands for a null request and gets an empty reply.
            if (data.readInt() == 0) {
                reply.writeNoException();
                reply.writeInt(0);
                return true;
            }
            int version = data.readInt();
            String pkg = data.readString();
            if (pkg.isEmpty()) {
                // This reply carries an exception, which the test expects the proxy to rethrow as
                // SecurityException.
                reply.writeException(new SecurityException("refused"));
                return true;
            }
            reply.writeNoException();
            reply.writeInt(1);
            new GassResponseParcel(version + 1, pkg.getBytes()).writeToParcel(reply, 0);
            return true;
        }
    };

    @Test
    public void gassProxySendsRequestAndReadsResponse() throws Exception {
        zze proxy = (zze) make("com.google.android.gms.gass.internal.zze$zza$zza", service);
        GassResponseParcel response = proxy.zza(new GassRequestParcel(4, "a.b"));
        assertEquals(5, response.versionCode);
        assertEquals("a.b", new String(response.data));
        assertNull(proxy.zza(null));
        try {
            proxy.zza(new GassRequestParcel(1, ""));
            fail();
        } catch (SecurityException expected) {
        }
    }
}
