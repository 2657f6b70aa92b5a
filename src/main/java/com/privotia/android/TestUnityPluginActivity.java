/*
 * Hosts the Unity player and exposes static entry points. startLocationService stores the
 * credentials and context in Configuration, then starts LocationService with an intent kept in a
 * static field. stopLocationService, the stop button and onDestroy use that intent to stop the
 * service. On creation, the activity asks for the fine location permission.
 */
package com.privotia.android;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.privotia.Configuration;
import com.unity3d.player.UnityPlayerActivity;

public class TestUnityPluginActivity extends UnityPlayerActivity {
    private static Intent locationIntent;

    public static final String LOG_TAG = "LocationPlugin";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(LOG_TAG, "UnityPluginActivity:onCreate");
        setContentView(R.layout.activity_unity_plugin);
        checkPermissions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(LOG_TAG, "UnityPluginActivity:onDestroy");
        stopLocationService();
    }

    public static String startLocationService(Context context, String apiKey, String secretApiKey, String username, String password) {
        // These assignments must come before startService, because LocationService.onCreate reads
        // these fields.
        Configuration.context = context;
        Configuration.apiKey = apiKey;
        Configuration.secretApiKey = secretApiKey;
        Configuration.username = username;
        Configuration.password = password;

        Toast.makeText(context, "***** startLocationService desde el plugin", Toast.LENGTH_LONG).show();
        locationIntent = new Intent(context, LocationService.class);
        context.startService(locationIntent);
        return "string desde el plugin para unity";
    }

    /**
     * Stops the service that startLocationService started, if any.
     */
    public static void stopLocationService() {
        Log.i(LOG_TAG, "UnityPluginActivity:stopLocationService");
        // locationIntent stays null until startLocationService runs, so calling this earlier does
        // nothing. The stop goes through the Configuration.context stored at start.
        if (locationIntent != null) Configuration.context.stopService(locationIntent);
    }

    private static final int REQUEST_LOCATION = 1;

    private boolean hasPermission() {
        // Checks fine location only.
        return (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED);
    }

    private void checkPermissions() {
        if (!hasPermission()) {
            requestPermissions(
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1340);
        }
    }

    public void startClick(View view) {
        // Only changes the label; the service itself is started through startLocationService.
        TextView txtView = findViewById(R.id.textView);
        txtView.setText("Service started");
    }

    public void stopClick(View view) {
        stopLocationService();
        TextView txtView = findViewById(R.id.textView);
        txtView.setText("Service stopped");
    }

    public void getClick(View view) {
    }

    public static String  getString(){
        return "***** a string";
    }

    public void deleteLocationsBefore(long timestamp){

    }

    public String getLocationsJson(long timeInMillis){
        return "";
    }
}
