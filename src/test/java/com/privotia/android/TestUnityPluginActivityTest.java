/*
 * Checks the plugin's screen activity: setup asks for fine location only when it is not granted,
 * and the Start and Stop buttons write their status into the text view.
 */
package com.privotia.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TestUnityPluginActivityTest {
    @Test
    public void screenAsksForLocationAndStartStopShowTheirTexts() {
        TestUnityPluginActivity activity = Robolectric.buildActivity(TestUnityPluginActivity.class).setup().get();
        // Without a grant, the test expects request code 1340, with fine location as the only
        // permission.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1340, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);

        ArrayList<View> start = new ArrayList<>();
        ArrayList<View> stop = new ArrayList<>();
        // Buttons are found by their label text, so changing a label leaves the list empty and
        // get(0) throws.
        activity.getWindow().getDecorView().findViewsWithText(start, "Start", View.FIND_VIEWS_WITH_TEXT);
        activity.getWindow().getDecorView().findViewsWithText(stop, "Stop", View.FIND_VIEWS_WITH_TEXT);
        TextView textView = activity.findViewById(R.id.textView);
        start.get(0).performClick();
        assertEquals("Service started", textView.getText().toString());
        // Each click replaces the text, so Stop's text shows after Start's.
        stop.get(0).performClick();
        assertEquals("Service stopped", textView.getText().toString());
    }

    @Test
    public void screenDoesNotAskWhenLocationIsGranted() {
        // Granting on the application before setup means getLastRequestedPermission stays null.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TestUnityPluginActivity activity = Robolectric.buildActivity(TestUnityPluginActivity.class).setup().get();
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
