/*
 * Runs the whole plugin once under Robolectric: run builds TestUnityPluginActivity as Unity's
 * activity, then calls screen, tracking and camera in that order, all on that activity. tracking
 * fills the GS account and script maps before it starts LocationService, feeds it fixes, waits for
 * its timer, then stops it. camera registers a camera app and answers both capture calls through
 * AN_ProxyActivity. Output goes to stdout, and idle, called after each step that may post
 * main-looper work, also reports new toasts.
 */
package com.privotia.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.gamesparks.sdk.GS;
import com.privotia.android.LocationService;
import com.privotia.android.R;
import com.privotia.android.TestUnityPluginActivity;
import com.quavoro.core.interfaces.AN_CallbackJsonHandler;
import com.quavoro.core.utility.AN_ProxyActivity;
import com.quavoro.gallery.AN_MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Does Unity's part under Robolectric, which plays Android: the device, the user, the camera app,
 * and the GameSparks server through the stand-in in stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    /**
     * Unity's activity for all three parts; proxy() looks for each proxy launch among the
     * activities it started.
     */
    private Activity unity;
    /**
     * How many toasts idle has already reported, so each call prints only newer ones.
     */
    private int toastsShown;

    @Test
    public void run() throws Exception {
        // Routes android.util.Log output, including the plugin's logs and the request lines GS
        // logs, to stdout.
        ShadowLog.stream = System.out;
        unity = Robolectric.buildActivity(TestUnityPluginActivity.class).setup().get();
        screen();
        tracking();
        camera();
    }

    private void screen() {
        TextView textView = unity.findViewById(R.id.textView);
        // findViewsWithText with FIND_VIEWS_WITH_TEXT matches labels containing the word, ignoring
        // case; get(0) throws if no button has it.
        for (String button : new String[]{"Start", "Stop"}) {
            ArrayList<View> found = new ArrayList<>();
            unity.getWindow().getDecorView().findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
            found.get(0).performClick();
            System.out.println("screen after " + button + ": " + textView.getText());
        }
    }

    private void tracking() throws Exception {
        // The account the login accepts; user and password must match those passed to
        // startLocationService below.
        GS.serverAccounts.put("player", "password");
        // Answer to the configuration event; LocationServiceTest expects 1000 and 5.0 to become
        // the interval and minimum distance of the location requests.
        GS.serverScriptData.put("Tracking_GetBackgroundedTrackingConfiguration", Map.of(
                "nearLocationsSnapshotRadius", 500, "timeToNextNearLocationsSnapshot", 60,
                "distanceToNextNearLocationsSnapshot", 50, "gpsLocationIntervalTrigger", 1000,
                "gpsLocationDistanceTrigger", 5.0));
        // Two triggers with radii 100 and 50: the first fix below lies roughly 2 km from both, and
        // the second fix sits exactly on the first trigger.
        GS.serverScriptData.put("Tracking_GetNearTriggers", Map.of("locations", List.of(
                Map.of("longitude", 2.1734, "latitude", 41.3851, "radius", 100),
                Map.of("longitude", 2.1700, "latitude", 41.4036, "radius", 50))));

        Application app = unity.getApplication();
        // Granted before the start, since without a location grant onDestroy logs that it does not
        // destroy.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        System.out.println("Unity got: " + TestUnityPluginActivity.startLocationService(unity, "apiKey", "secretApiKey", "player", "password"));
        // Robolectric only records startService, so the service is built from the recorded intent,
        // and create runs its onCreate.
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class, shadowOf(app).getNextStartedService()).create();
        idle();

        LocationManager locationManager = (LocationManager) unity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        fix(locationManager, LocationManager.GPS_PROVIDER, 2.1500, 41.3900, 1);
        System.out.println("waiting for the snapshot timer's first run (5 s)");
        // Waits in real time until half a second past the timer's first run, then idle runs
        // whatever main-looper work resulted.
        Thread.sleep(5500);
        idle();
        fix(locationManager, LocationManager.NETWORK_PROVIDER, 2.1734, 41.3851, 2);

        TestUnityPluginActivity.stopLocationService();
        // Robolectric records the stop without destroying the service, so onDestroy is run here,
        // and only if a stop was recorded.
        if (shadowOf(app).getNextStoppedService() != null) service.destroy();
        idle();
    }

    /**
     * Elapsed realtime is minute times 60,000,000,000 ns in long arithmetic, so minute 2 gives
     * 120,000,000,000; the shadow hands the fix to listeners for that provider, and idle then runs
     * the posted work.
     */
    private void fix(LocationManager locationManager, String provider, double longitude, double latitude, int minute) {
        android.location.Location location = new android.location.Location(provider);
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        location.setElapsedRealtimeNanos(minute * 60_000_000_000L);
        shadowOf(locationManager).simulateLocation(location);
        idle();
    }

    private void camera() throws Exception {
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "com.example.camera";
        cameraApp.activityInfo.name = "com.example.camera.Capture";
        // Makes ACTION_IMAGE_CAPTURE resolve to a camera app; without one the plugin launches
        // nothing and sends no callback, as AN_MediaStoreTest shows.
        shadowOf(unity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        AN_CallbackJsonHandler unityCallback = (json, success) -> {
            System.out.println("Unity got JSON (success " + success + "): " + json);
            // Takes the first m_base64String anywhere in the JSON, so it finds the image both in
            // the flat result and inside the m_images array; a result with no image, such as a
            // cancelled capture, makes group throw.
            Matcher base64 = Pattern.compile("\"m_base64String\":\"([^\"]*)\"").matcher(json);
            base64.find();
            byte[] bytes = Base64.decode(base64.group(1), Base64.DEFAULT);
            Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            System.out.println("its image decodes to " + image.getWidth() + "x" + image.getHeight());
        };

        AN_MediaStore.TakePicture(unityCallback);
        AN_ProxyActivity proxy = proxy();
        Intent capture = shadowOf(proxy).getNextStartedActivityForResult().intent;
        System.out.println("camera app answers " + capture.getAction() + " with a 32x24 thumbnail");
        // The thumbnail goes back in the data extra, so the callback should print 32x24.
        shadowOf(proxy).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", picture(32, 24)));

        AN_MediaStore.TakePicture2(unityCallback);
        proxy = proxy();
        capture = shadowOf(proxy).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        System.out.println("camera app writes a 64x48 photo into " + output);
        try (OutputStream file = unity.getContentResolver().openOutputStream(output)) {
            picture(64, 48).compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
        // No data intent: the plugin reads the photo from the file, so the callback should print
        // 64x48.
        shadowOf(proxy).receiveResult(capture, Activity.RESULT_OK, null);
    }

    private AN_ProxyActivity proxy() {
        // getNextStartedActivity consumes the intent, so each call takes the launch made by the
        // latest capture call.
        return Robolectric.buildActivity(AN_ProxyActivity.class, shadowOf(unity).getNextStartedActivity()).setup().get();
    }

    private static Bitmap picture(int width, int height) {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        return picture;
    }

    /**
     * Runs due main-looper tasks, then reports toasts shown since the last call: a count going
     * from 1 to 3 prints 2 and the latest text, indented.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        if (ShadowToast.shownToastCount() > toastsShown) {
            System.out.println((ShadowToast.shownToastCount() - toastsShown) + " new toasts, the latest:\n  "
                    + ShadowToast.getTextOfLatestToast().replace("\n", "\n  "));
            toastsShown = ShadowToast.shownToastCount();
        }
    }
}
