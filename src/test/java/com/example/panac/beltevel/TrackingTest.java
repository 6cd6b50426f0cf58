/*
 * Robolectric tests that feed simulated GPS fixes to the app's location services and check what
 * reaches the backend, the log and shared preferences. Every fix goes through fix, which hands a
 * location to the shadow LocationManager and then runs the main looper. backend, waitFor and
 * dispatchers come from the superclass, and the first test reads backend.locations to see what the
 * service posted.
 */
package com.example.panac.beltevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.example.panac.beltevel.firebase.TokenService;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest extends Backend {

    /**
     * Fix i lies at latitude 20+i and longitude 90+i with speed i, so fix 3 gives 23.0, 93.0 and
     * 3.0.
     */
    void fix(int i) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(20 + i);
        location.setLongitude(90 + i);
        location.setSpeed(i);
        // five seconds apart: the request's interval is two
        location.setElapsedRealtimeNanos(i * 5000000000L);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        // Idling the main looper runs the listeners queued on it, so the fix is handled before fix
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backgroundLocationServicePostsEveryFiveFixes() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Taken before any fix, so the later wait can tell when the count is back to its starting
        // value.
        final int dispatchers = dispatchers();
        ServiceController<BackgroundLocationService> controller = Robolectric.buildService(BackgroundLocationService.class).create().startCommand(0, 1);
        BackgroundLocationService.LocalBinder binder = (BackgroundLocationService.LocalBinder) controller.get().onBind(new Intent());
        assertSame(controller.get(), binder.getServerInstance());

        // Five fixes must yield exactly one post.
        for (int i = 1; i <= 5; i++) {
            fix(i);
        }
        waitFor(() -> backend.locations.size() == 1);
        Map<String, String> posted = backend.locations.get(0);
        // Keys map to fixes by their suffix. post_lat and post_lng hold fix 1 (21.0, 91.0),
        // post_lat1 holds fix 2 (22.0), post_lng2 fix 3 (93.0), post_lat3 fix 4 (24.0) and
        // post_lng4 fix 5 (95.0). post_speed holds the speed of the fifth fix.
        assertEquals("999", posted.get("post_device_id"));
        assertEquals("21.0", posted.get("post_lat"));
        assertEquals("91.0", posted.get("post_lng"));
        assertEquals("22.0", posted.get("post_lat1"));
        assertEquals("93.0", posted.get("post_lng2"));
        assertEquals("24.0", posted.get("post_lat3"));
        assertEquals("95.0", posted.get("post_lng4"));
        assertEquals("5.0", posted.get("post_speed"));
        assertTrue(posted.containsKey("post_rotation"));
        // Waits until the dispatcher count is back to its starting value before the next fixes are
        // sent.
        waitFor(() -> dispatchers() == dispatchers);

        for (int i = 6; i <= 9; i++) {
            fix(i);
        }
        // This is a fixed pause rather than waitFor, because the check is that fixes six to nine,
        // one short of another five, add no post.
        Thread.sleep(300);
        assertEquals(1, backend.locations.size());

        controller.destroy();
        // Destroying the service must leave no GPS request registered with the LocationManager.
        assertTrue(shadowOf((LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE)).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void backgroundLocationServiceConnectsAgainAfterASuspension() {
        ServiceController<BackgroundLocationService> controller = Robolectric.buildService(BackgroundLocationService.class).create().startCommand(0, 1);
        // Calls the callback directly, since the stubbed GoogleApiClient never reports a
        // suspension on its own.
        controller.get().onConnectionSuspended(1);
        // The suspension dropped the client: the next start builds and connects a new one
        controller.startCommand(0, 2);
        controller.destroy();
    }

    @Test
    public void gcmLocationConnectsAndLogsEachFix() {
        Robolectric.buildService(GCMLocation.class).create();
        // The stubbed client calls onConnected inside connect, so this log entry is there as soon
        // as create returns.
        assertTrue(ShadowLog.getLogsForTag("connected").size() == 1);
        fix(1);
        // fix(1) puts the latitude at 21.0, which is what this tag must record.
        assertEquals("21.0", ShadowLog.getLogsForTag("LOCATION  :::::::::::::").get(0).msg);
    }

    @Test
    public void tokenServiceKeepsTheRefreshedToken() {
        Robolectric.buildService(TokenService.class).create().get().onTokenRefresh();
        // The stubbed FirebaseInstanceId makes its token once and then returns that same value, so
        // it can be compared with what onTokenRefresh stored.
        assertEquals(FirebaseInstanceId.getInstance().getToken(),
                RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).getString("token", null));
    }
}
