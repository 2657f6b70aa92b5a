/*
 * Checks both AN_MediaStore capture calls end to end through AN_ProxyActivity. openUnity grants
 * location and builds TestUnityPluginActivity before each test, and installCamera makes
 * ACTION_IMAGE_CAPTURE resolvable. proxy builds the proxy from the intent the activity started;
 * its onCreate launches the capture, and receiveResult feeds the capture's result back. The lambda
 * unity appends each JSON string and success flag, so the assertions read them in call order.
 */
package com.quavoro.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privotia.android.TestUnityPluginActivity;
import com.quavoro.core.interfaces.AN_CallbackJsonHandler;
import com.quavoro.core.utility.AN_ProxyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AN_MediaStoreTest {
    /**
     * Filled in step with successes: index i in each list belongs to the i-th callback.
     */
    private final List<String> received = new ArrayList<>();
    private final List<Boolean> successes = new ArrayList<>();
    private final AN_CallbackJsonHandler unity = (json, success) -> {
        received.add(json);
        successes.add(success);
    };
    private Activity activity;

    @Before
    public void openUnity() {
        // Granted so that setup asks for no permission before the capture tests run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity = Robolectric.buildActivity(TestUnityPluginActivity.class).setup().get();
    }

    private void installCamera() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    private AN_ProxyActivity proxy() {
        // getNextStartedActivity consumes the launch intent.
        return Robolectric.buildActivity(AN_ProxyActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    /**
     * JPEG changes pixels but not size, so the image is checked by decoding the Base64 and
     * comparing width and height; m_type is expected to be 0.
     */
    private static void assertImage(JsonObject media, int width, int height) {
        assertEquals(0, media.get("m_type").getAsInt());
        byte[] bytes = Base64.decode(media.get("m_base64String").getAsString(), Base64.DEFAULT);
        Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(width, image.getWidth());
        assertEquals(height, image.getHeight());
    }

    @Test
    public void takePictureSendsTheThumbnailAsJson() {
        installCamera();
        AN_MediaStore.TakePicture(unity);
        AN_ProxyActivity proxy = proxy();
        Intent capture = shadowOf(proxy).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());

        Bitmap thumbnail = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The thumbnail travels in the data extra, the way a camera app returns it.
        shadowOf(proxy).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        assertImage(JsonParser.parseString(received.get(0)).getAsJsonObject(), 40, 30);
        // The proxy finishes once it has forwarded the result.
        assertTrue(proxy.isFinishing());
    }

    @Test
    public void takePicture2SendsThePhotoThatTheCameraWroteAsJson() throws Exception {
        installCamera();
        AN_MediaStore.TakePicture2(unity);
        AN_ProxyActivity proxy = proxy();
        Intent capture = shadowOf(proxy).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.quavoro.android.fileprovider", output.getAuthority());
        // The file name must be JPEG_, eight digits, _, six digits, _, any digits, then .jpg.
        assertTrue(output.getLastPathSegment().matches("JPEG_\\d{8}_\\d{6}_\\d*\\.jpg"));

        // Plays the camera app, writing its photo to the URI through the content resolver.
        try (OutputStream camera = activity.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, camera);
        }
        // A null data intent: the photo is read from the file, not from an extra.
        shadowOf(proxy).receiveResult(capture, Activity.RESULT_OK, null);
        JsonObject result = JsonParser.parseString(received.get(0)).getAsJsonObject();
        // TakePicture2 wraps the image in the m_images array.
        assertImage(result.getAsJsonArray("m_images").get(0).getAsJsonObject(), 64, 48);
    }

    @Test
    public void aCancelledCaptureIsSentAsFailedWithNoImage() {
        installCamera();
        AN_MediaStore.TakePicture(unity);
        AN_ProxyActivity proxy = proxy();
        shadowOf(proxy).receiveResult(shadowOf(proxy).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        AN_MediaStore.TakePicture2(unity);
        proxy = proxy();
        shadowOf(proxy).receiveResult(shadowOf(proxy).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // Gson leaves out the null m_base64String, giving {"m_type":0}, and writes the empty
        // m_images list as []; both results arrive marked as failed.
        assertEquals(List.of("{\"m_type\":0}", "{\"m_images\":[]}"), received);
        assertEquals(List.of(false, false), successes);
    }

    @Test
    public void withoutACameraAppNothingIsLaunchedAndNoCallbackComes() {
        AN_MediaStore.TakePicture(unity);
        AN_MediaStore.TakePicture2(unity);
        // With no app for ACTION_IMAGE_CAPTURE, neither call starts the proxy or answers Unity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(received.isEmpty());
    }
}
