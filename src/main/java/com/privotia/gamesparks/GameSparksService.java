/*
 * Wraps a GameSparks Android client for a location-tracking backend. The constructor initialises
 * and starts the client, and callers then send login, logout and log-event requests through its
 * request builder. Two log events fetch tracking settings and nearby locations; their replies are
 * parsed inside SDK callbacks and handed to listener interfaces. Each request is asynchronous, so
 * results arrive only through those listeners and never as return values. Status messages go both
 * to the app's Logger and to Android's log through one helper.
 */
package com.privotia.gamesparks;

import android.content.Context;
import android.util.Log;

import com.privotia.Location;
import com.privotia.LocationWithRadius;
import com.privotia.android.Logger;
import com.gamesparks.sdk.GS;
import com.gamesparks.sdk.GSEventConsumer;
import com.gamesparks.sdk.android.GSAndroidPlatform;
import com.gamesparks.sdk.api.GSData;
import com.gamesparks.sdk.api.autogen.GSResponseBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameSparksService {
    /**
     * SDK client assigned in the constructor; Start, Stop and every request method go through it.
     */
    private GS gameSparks;
    /**
     * Kept only for writeLog, which passes it to Logger with each message.
     */
    private Context context;

    /**
     * Uses no credential, with preview off and debug on.
     */
    public GameSparksService(Context context,String key,String secret) {
        this(context, key, secret, null, false, true);
    }

    public GameSparksService(Context context,String key,String secret,
                             String credential,boolean preview,boolean debug) {
    	this.context = context;
    	// Initialise, Start and the success message share one try, so an exception from either
    	// call skips the success message. Only the exception's message is logged, and
    	// String.valueOf turns a null message into "null".
    	try{
            gameSparks = GSAndroidPlatform.initialise(this.context, key, secret, credential, preview, debug);
            Start();
            writeLog("GameSparksService initialized");
    	}catch(Exception e){
            writeLog(String.valueOf(e.getMessage()));
    	}
    }

    public void Start(){
        // The constructor already calls this right after initialise.
        gameSparks.start();
    }

    /**
     * Start calls start again on this same GS instance.
     */
    public void Stop(){

        gameSparks.stop();
    }

    /**
     * The listener is called only when the authentication response has no errors.
     */
    public void Login(final IPlayerLoggedListener listener,String userName,String password) {

        // The username and password go directly into the SDK's authentication request, and the
        // reply is handled in the SDK callback below.
        gameSparks.getRequestBuilder().createAuthenticationRequest().setUserName(userName).setPassword(password)
                .send(new GSEventConsumer<GSResponseBuilder.AuthenticationResponse>() {
                    @Override
                    public void onEvent(GSResponseBuilder.AuthenticationResponse response) {
                        // A failed login only writes a log line, so a caller waiting on the
                        // listener gets no callback.
                        if (response.hasErrors()) {
                            writeLog("GameSparksService player login failed");
                            return;
                        }
                        writeLog("GameSparksService player logged success");
                        listener.onPlayerLogged();
                    }
                });

    }

    public void Logout() {

        // The end-session reply is not inspected, so "logout player" is logged whether or not the
        // reply carried errors.
        gameSparks.getRequestBuilder().createEndSessionRequest()
                .send(new GSEventConsumer<GSResponseBuilder.EndSessionResponse>() {
                    @Override
                    public void onEvent(GSResponseBuilder.EndSessionResponse response) {

                        writeLog("logout player");
                    }
                });

    }
    public void GetBackgroundedTrackingConfiguration(final IBackgroundedTrackingConfigurationArrivalListener listener){
        writeLog("Getting backgrounded tracking configuration");

        // The settings are requested through a log event keyed
        // "Tracking_GetBackgroundedTrackingConfiguration" and tagged with an origin attribute; the
        // reply's script data carries the five values read below.
        gameSparks.getRequestBuilder().createLogEventRequest()
                .setEventKey("Tracking_GetBackgroundedTrackingConfiguration")
                .setEventAttribute("origin", "android background")
                .send(new GSEventConsumer<GSResponseBuilder.LogEventResponse>() {
                    @Override
                    public void onEvent(GSResponseBuilder.LogEventResponse response) {

                        // The values are unboxed, so a missing key (null) throws inside the
                        // callback and the listener is never called.
                        int nearLocationsSnapshotRadius = response.getScriptData().getInteger("nearLocationsSnapshotRadius");
                        int timeToNextNearLocationsSnapshot = response.getScriptData().getInteger("timeToNextNearLocationsSnapshot");
                        int distanceToNextNearLocationsSnapshot = response.getScriptData().getInteger("distanceToNextNearLocationsSnapshot");

                        int gpsLocationIntervalTrigger = response.getScriptData().getInteger("gpsLocationIntervalTrigger");
                        // Unboxed from the SDK's Float value; a missing key fails here the same
                        // way.
                        float gpsLocationDistanceTrigger = response.getScriptData().getFloat("gpsLocationDistanceTrigger");

                        // Arguments follow the interface's declared order; swapping two of the
                        // ints here would still compile but would mix up the settings.
                        listener.onBackgroundedTrackingConfigurationArrival(nearLocationsSnapshotRadius,
                                timeToNextNearLocationsSnapshot,distanceToNextNearLocationsSnapshot,gpsLocationIntervalTrigger,gpsLocationDistanceTrigger);
                    }
                });
    }
    /**
     * Sends the coordinates as a nested GSData object under the "location" attribute; the near
     * locations of the reply go to the listener.
     */
    public void GetNearLocationSnapshot(final INearLocationSnapshotArrivalListener listener,Location location
                                       ){
        writeLog("Getting near location snapshot from " + location.toString());

        // The coordinates are boxed into a plain map and wrapped in GSData so that they travel as
        // one nested object.
        Map<String,Object> data = new HashMap<String,Object>();
        data.put("longitude", location.getLongitude());
        data.put("latitude", location.getLatitude());

        gameSparks.getRequestBuilder().createLogEventRequest().setEventKey("Tracking_GetNearTriggers")
                .setEventAttribute("location", new GSData(data))
                .setEventAttribute("origin", "android background")
                .send(new GSEventConsumer<GSResponseBuilder.LogEventResponse>() {
                    @Override
                    public void onEvent(GSResponseBuilder.LogEventResponse logEventResponse) {
                        List<LocationWithRadius> locations = new ArrayList<LocationWithRadius>();
                        // Each entry of the reply's "locations" list becomes one
                        // LocationWithRadius. Location takes longitude first, then latitude,
                        // matching how the request map was filled.
                        for (GSData near : logEventResponse.getScriptData().getDataList("locations")) {
                            locations.add(new LocationWithRadius(new Location(near.getDouble("longitude"), near.getDouble("latitude")), near.getInteger("radius")));
                        }
                        // If the reply's list is empty, the listener is still called, with an
                        // empty list.
                        listener.onNearLocationSnapshotArrival(locations);
                    }

                });

    }
    /**
     * Sends each message to Logger with the stored context and to Android's log under the tag
     * LocationPlugin.
     */
    private void writeLog(String message){
		Logger.write(context, message);
		Log.i("LocationPlugin", message);
    }
}
