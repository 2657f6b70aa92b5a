/*
 * Drives LocationService the way Unity does and reads the outcome mostly from logs. Before each
 * test, playServer fills the GS maps with an account, a configuration and one near trigger, and
 * switches the network provider on. startAsUnity starts and creates the service, fix feeds a
 * location one minute after the previous one, and idle runs main-looper work. GS logs every
 * request under its tag, so snapshotRequests counts near-trigger requests by their text; the
 * service timer runs in real time, hence waitFor and sleep.
 */
package com.privotia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.location.LocationRequest;
import android.os.Looper;

import com.gamesparks.sdk.GS;
import com.privotia.gamesparks.GameSparksService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    private ServiceController<LocationService> service;
    /**
     * Elapsed realtime of the last fix in ns; fix adds 60 s before use, so the first fix is at
     * 60,000,000,000.
     */
    private long time;

    @Before
    public void playServer() {
        GS.serverAccounts.put("player", "pw");
        // The interval 1000 and distance 5.0 are what the first test expects on both providers'
        // location requests.
        GS.serverScriptData.put("Tracking_GetBackgroundedTrackingConfiguration", Map.of(
                "nearLocationsSnapshotRadius", 500, "timeToNextNearLocationsSnapshot", 3600,
                "distanceToNextNearLocationsSnapshot", 50, "gpsLocationIntervalTrigger", 1000,
                "gpsLocationDistanceTrigger", 5.0));
        // One trigger at (2.0, 41.0) with radius 100, where the later fixes in the timer test go.
        nearLocations(2.0, 41.0);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    @After
    public void destroy() {
        if (service != null) service.destroy();
    }

    private void nearLocations(double longitude, double latitude) {
        GS.serverScriptData.put("Tracking_GetNearTriggers", Map.of("locations", List.of(
                Map.of("longitude", longitude, "latitude", latitude, "radius", 100))));
    }

    private String startAsUnity() {
        String answer = TestUnityPluginActivity.startLocationService(app, "key", "secret", "player", "pw");
        service = Robolectric.buildService(LocationService.class, shadowOf(app).getNextStartedService()).create();
        idle();
        return answer;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * Counts GS request lines for the near-trigger event that contain the text; an empty string
     * counts them all.
     */
    private static long snapshotRequests(String location) {
        return logs(GS.TAG).stream().filter(msg -> msg.contains("Tracking_GetNearTriggers") && msg.contains(location)).count();
    }

    private void fix(String provider, double longitude, double latitude) {
        android.location.Location location = new android.location.Location(provider);
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        location.setElapsedRealtimeNanos(time += 60_000_000_000L);
        shadowOf(locationManager).simulateLocation(location);
        idle();
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 100 ms up to 100 times, about 10 s, and returns the final check, which is
        // false on timeout.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) Thread.sleep(100);
        return condition.getAsBoolean();
    }

    @Test
    public void startLogsInAndRequestsBothProvidersWithTheServerTriggers() {
        // Only fine location is granted; the answer string and the toast are what the plugin
        // returns and shows on start.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals("string desde el plugin para unity", startAsUnity());
        assertTrue(ShadowToast.showedToast("***** startLocationService desde el plugin"));
        assertTrue(logs(GS.TAG).contains("server received AuthenticationRequest {userName=player}"));
        assertTrue(logs(GS.TAG).contains("server received LogEventRequest {eventKey=Tracking_GetBackgroundedTrackingConfiguration, origin=android background}"));
        // Each provider's first request carries the configuration's 1000 ms interval and 5 m
        // minimum distance.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            LocationRequest request = shadowOf(locationManager).getLocationRequests(provider).get(0);
            assertEquals(1000, request.getIntervalMillis());
            assertEquals(5f, request.getMinUpdateDistanceMeters(), 0);
        }
    }

    @Test
    public void aRefusedLoginAsksForNoConfiguration() {
        // The server now accepts only another password for player, so the login with pw fails.
        GS.serverAccounts.put("player", "other");
        startAsUnity();
        assertTrue(logs(TestUnityPluginActivity.LOG_TAG).contains("GameSparksService player login failed"));
        assertFalse(logs(GS.TAG).stream().anyMatch(msg -> msg.contains("Tracking_GetBackgroundedTrackingConfiguration")));
    }

    @Test
    public void timerAsksForLastFixAndEachSnapshotReplacesWhatFixesAreCheckedAgainst() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        startAsUnity();
        fix(LocationManager.GPS_PROVIDER, 2.5, 41.5);
        // A fix alone sends no snapshot request; the first request comes from the timer, from the
        // last fix's position.
        assertEquals(0, snapshotRequests(""));

        assertTrue(waitFor(() -> snapshotRequests("longitude=2.5") == 1));
        // Snapshot requests from here on get the single trigger at (3.0, 42.0) as their answer.
        nearLocations(3.0, 42.0);
        idle();
        assertTrue(logs(TestUnityPluginActivity.LOG_TAG).contains("\nLocationTask.onNearLocationSnapshotArrival\n- locations near me = 1"));

        // The test expects the fix on the (2.0, 41.0) trigger to send one request. Its reply lists
        // only (3.0, 42.0), about 139 km away, so the second fix there sends none, while the fix
        // at (3.0, 42.0) sends one.
        fix(LocationManager.NETWORK_PROVIDER, 2.0, 41.0);
        assertEquals(1, snapshotRequests("longitude=2.0"));
        fix(LocationManager.GPS_PROVIDER, 2.0, 41.0);
        assertEquals(1, snapshotRequests("longitude=2.0"));
        fix(LocationManager.GPS_PROVIDER, 3.0, 42.0);
        assertEquals(1, snapshotRequests("longitude=3.0"));
    }

    @Test
    public void stopStopsTheServiceWhichRemovesListenersAndCancelsTheTimer() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        startAsUnity();
        TestUnityPluginActivity.stopLocationService();
        Intent stopped = shadowOf(app).getNextStoppedService();
        // The stop is recorded for LocationService but not run, so destroy is called by hand.
        assertEquals(LocationService.class.getName(), stopped.getComponent().getClassName());
        service.destroy();
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
        // Sleeps past the timer's first run; no run may be logged after destroy.
        Thread.sleep(6000);
        assertFalse(logs(TestUnityPluginActivity.LOG_TAG).contains("LocationTimerTask.run"));
    }

    @Test
    public void destroyWithoutLocationPermissionLogsNotDestroy() {
        // No location permission is granted here, and onDestroy then logs that it does not
        // destroy.
        startAsUnity();
        service.destroy();
        assertTrue(logs(TestUnityPluginActivity.LOG_TAG).contains("LocationService:onDestroy -> not destroy"));
    }

    @Test
    public void gameSparksServiceStartsStopsAndEndsTheSession() {
        // Built without a login: the constructor's initialise and start, then Stop and Logout,
        // must be the only GS log lines, in this order.
        GameSparksService gameSparks = new GameSparksService(app, "key", "secret");
        gameSparks.Stop();
        gameSparks.Logout();
        idle();
        assertEquals(List.of("initialise key", "start", "stop", "server received EndSessionRequest {}"), logs(GS.TAG));
        assertTrue(logs(TestUnityPluginActivity.LOG_TAG).contains("logout player"));
    }

    @Test
    public void loggerToastsFromAnyThreadTheNewMessageAndTheLastTen() throws Exception {
        Thread writer = new Thread(() -> {
            // Written from a background thread; the toast shows once idle runs the main looper.
            for (int i = 0; i < 12; i++) Logger.write(app, "m" + i);
        });
        writer.start();
        writer.join();
        idle();
        // Twelve messages keep the last ten, m2 to m11, after the newest one, so m0 and m1 are
        // gone.
        assertEquals("m11\nm2\nm3\nm4\nm5\nm6\nm7\nm8\nm9\nm10\nm11", ShadowToast.getTextOfLatestToast());
    }
}
