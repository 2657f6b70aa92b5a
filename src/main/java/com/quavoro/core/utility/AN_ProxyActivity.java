/*
 * Carries one request through static fields: startForResult stores the intent and the callback and
 * launches this activity from AN_UnityBridge.currentActivity. onCreate then starts the stored
 * intent, and onActivityResult forwards the result to the stored callback.
 */
package com.quavoro.core.utility;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quavoro.core.interfaces.AN_ActivityResultCallback;

/**
 * Starts an intent for a result over the Unity activity, hands the result to the callback and
 * finishes.
 */
public class AN_ProxyActivity extends Activity {
    private static final int REQUEST_CODE = 1;
    /**
     * There is one static slot, so a second startForResult before the first result arrives
     * replaces both the intent and the callback.
     */
    private static Intent pendingIntent;
    private static AN_ActivityResultCallback pendingCallback;

    public static void startForResult(Intent intent, AN_ActivityResultCallback callback) {
        pendingIntent = intent;
        pendingCallback = callback;
        AN_UnityBridge.currentActivity.startActivity(new Intent(AN_UnityBridge.currentActivity, AN_ProxyActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(pendingIntent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        pendingCallback.onActivityResult(requestCode, resultCode, data);
        finish();
    }
}
