/*
 * Runs a background Android service that logs in to GameSparks, waits for a tracking
 * configuration, and then listens for GPS and network location updates. Each fix goes through
 * checkNewLocation, which records it and, when a known near location contains it, asks GameSparks
 * for a fresh near-location snapshot through LocationTask. A fixed-rate timer also requests a
 * snapshot around the latest fix, and each arriving snapshot replaces the list that later fixes
 * are checked against. onCreate needs Configuration filled beforehand, and the listeners and timer
 * start only once the configuration arrives.
 */
package com.privotia.android;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.privotia.Configuration;
import com.privotia.Location;
import com.privotia.LocationWithRadius;
import com.privotia.gamesparks.GameSparksService;
import com.privotia.gamesparks.IBackgroundedTrackingConfigurationArrivalListener;
import com.privotia.gamesparks.INearLocationSnapshotArrivalListener;
import com.privotia.gamesparks.IPlayerLoggedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LocationService extends Service implements IPlayerLoggedListener, IBackgroundedTrackingConfigurationArrivalListener {
    public static final String PENDING_INTENT = "pendingIntent";
    private LocationManager locationManager;
    /**
     * One listener instance per provider; unregister removes both of them.
     */
    private LocationListener gpsListener = new LocationListener();
    private LocationListener networkListener = new LocationListener();
    private GameSparksService _gameSparksService;
    private DistanceCheckerService _distanceCheckerService;
    /**
     * The latest fix from either provider. It stays null until the first fix arrives, and the
     * timer and the snapshot callback both read it.
     */
    private Location _lastLocation;
    private Timer timer;
    /**
     * Every fix that checkNewLocation receives is appended here in arrival order.
     */
    private List<Location> _prevLocations = new ArrayList<Location>();
    /**
     * Holds the near locations from the latest snapshot. Until the first snapshot arrives the list
     * is empty, so no fix can trigger LocationTask, and only the timer can fetch that first
     * snapshot.
     */
    private List<LocationWithRadius> _locations = new ArrayList<LocationWithRadius>();
    /**
     * Both flags are set once the configuration arrives; running is cleared only when onDestroy
     * removes the listeners.
     */
    private boolean firstTimeRunning = false;
    private boolean running = false;

    // Configurables (GameSparks)
    int _nearLocationsSnapshotRadius;
    /**
     * Timer period in milliseconds, converted from the seconds that GameSparks sends.
     */
    int _timeToNextNearLocationsSnapshot;
    int _distanceToNextNearLocationsSnapshot;
    /**
     * Used as the minimum time between updates, in milliseconds, for both the GPS and network
     * providers; _gpsLocationDistanceTrigger is the minimum distance in meters for both.
     */
    int _gpsLocationIntervalTrigger;
    float _gpsLocationDistanceTrigger;

    @Override
    public void onCreate() {
        super.onCreate();

        // Reads the static Configuration values, so startLocationService must set them before the
        // service is created. When login completes, onPlayerLogged is called on this instance.
        _gameSparksService = new GameSparksService(Configuration.context, Configuration.apiKey, Configuration.secretApiKey);
        _gameSparksService.Login(this, Configuration.username, Configuration.password);
        _distanceCheckerService = new DistanceCheckerService();
        locationManager = (LocationManager) Configuration.context.getSystemService(Context.LOCATION_SERVICE);
        // Created here but only scheduled once the configuration arrives.
        timer = new Timer();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and the login flow again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        writeLog("LocationService:onDestroy");

        // Returns before touching the timer when no LocationManager was obtained.
        if (locationManager == null) return;

        try {
            // These two lines only log whether each permission is denied; the decision below
            // repeats the checks.
            writeLog(String.valueOf(ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED));
            writeLog(String.valueOf(ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED));

            // The listeners are left only when both fine and coarse location are denied; the
            // timer is cancelled either way.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                writeLog("LocationService:onDestroy -> not destroy");
                timer.cancel();
                return;
            }

            writeLog("LocationService:onDestroy -> yes destroy");
            unregister();
            timer.cancel();
            running = false;
        } catch (SecurityException ex) {
            // A SecurityException raised while removing the listeners is logged and not rethrown.
            writeLog("fail to remove location listners, ignore");
        }
    }

    // ************************************************************
    // MANAGE THE LOCATION SERVICE
    // ************************************************************
    private void register() {
        // Both providers use the same triggers. Each call catches its own failures, so a missing
        // provider does not keep the other one from registering.
        requestLocationUpdates(LocationManager.GPS_PROVIDER, gpsListener);
        requestLocationUpdates(LocationManager.NETWORK_PROVIDER, networkListener);
    }

    private void unregister() {
        if (locationManager != null) {
            writeLog("remove listeners");
            locationManager.removeUpdates(gpsListener);
            locationManager.removeUpdates(networkListener);
        }
    }

    private void requestLocationUpdates(String providerName, LocationListener locationListener) {
        writeLog("Starting provider " + providerName + "...");
        try {
            // A SecurityException (permission denied) or an IllegalArgumentException (unknown
            // provider) is logged for that provider and not rethrown.
            locationManager.requestLocationUpdates(providerName, _gpsLocationIntervalTrigger, _gpsLocationDistanceTrigger, locationListener);
        } catch (SecurityException ex) {
            writeLog("provider " + providerName + " fail to request location update");
        } catch (IllegalArgumentException ex) {
            writeLog("provider " + providerName + " does not exist");
        }
    }

    // ************************************************************
    // CHECK IF THE CURRENT LOCATION IS VALID
    // ************************************************************
    private Location getLastKnownLocation() {
        android.location.Location location = null;
        try {
            // Prefers the GPS fix and falls back to the network provider only when GPS has none.
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            return new Location(location.getLongitude(), location.getLatitude());
        } catch (SecurityException ex) {
            writeLog("fail to request initial location");
        } catch (IllegalArgumentException ex) {
            writeLog("provider does not exist");
        }
        return null;
    }

    private void checkNewLocation(Location location) {
        // Stored before the range check, so the timer and LocationTask's callback see this fix.
        _lastLocation = location;
        _prevLocations.add(location);

        // A fix inside some near location's radius triggers a new snapshot request. For example,
        // with a radius of 100, a distance of 80 m triggers one and 120 m does not.
        if (_distanceCheckerService.hasLocationsInRange(_locations, location)) {
            // No reference is kept here; the constructor itself starts GameSparks and sends the
            // request, with the task as its listener.
            new LocationTask(location);
        }
    }

    // ************************************************************
    // GAMESPARKS
    // ************************************************************
    @Override
    public void onPlayerLogged() {
        // Login completion is where the configuration is requested; until it arrives, no listeners
        // or timer are running.
        _gameSparksService.GetBackgroundedTrackingConfiguration(this);
    }

    @Override
    public void onBackgroundedTrackingConfigurationArrival(int nearLocationsSnapshotRadius, int timeToNextNearLocationsSnapshot, int distanceToNextNearLocationsSnapshot, int gpsLocationIntervalTrigger, float gpsLocationDistanceTrigger) {
        String message = "\n" +
            "******************************************************************\n" +
                "LocationTask.onBackgroundedTrackingConfigurationArrival\n" +
                "- nearLocationsSnapshotRadius = " + nearLocationsSnapshotRadius + " meters\n" +
                "- timeToNextNearLocationsSnapshot = " + timeToNextNearLocationsSnapshot + " seconds\n" +
                "- distanceToNextNearLocationsSnapshot = " + distanceToNextNearLocationsSnapshot + " meters\n" +
                "- gpsLocationIntervalTrigger = " + gpsLocationIntervalTrigger + " miliseconds\n" +
                "- gpsLocationDistanceTrigger = " + gpsLocationDistanceTrigger + " meters\n" +
            "******************************************************************\n";

        writeLog(message);

        _nearLocationsSnapshotRadius = nearLocationsSnapshotRadius;
        // Seconds become milliseconds for the timer period, so 30 becomes 30000.
        _timeToNextNearLocationsSnapshot = timeToNextNearLocationsSnapshot * 1000;
        _distanceToNextNearLocationsSnapshot = distanceToNextNearLocationsSnapshot;
        _gpsLocationIntervalTrigger = gpsLocationIntervalTrigger;
        _gpsLocationDistanceTrigger = gpsLocationDistanceTrigger;
        // Runs after the trigger fields are assigned, because requestLocationUpdates reads them.
        register();
        // The first run comes after 5 seconds, then one every _timeToNextNearLocationsSnapshot
        // milliseconds; a period of zero or less makes scheduleAtFixedRate throw
        // IllegalArgumentException.
        timer.scheduleAtFixedRate(new LocationTimerTask(), 5 * 1000, _timeToNextNearLocationsSnapshot);
        firstTimeRunning = true;
        running = true;
    }

    // ************************************************************
    // LOG
    // ************************************************************
    private void writeLog(String message) {
        Logger.write(Configuration.context, message);
        Log.i(TestUnityPluginActivity.LOG_TAG, message);
    }

    // ************************************************************
    // THIS METHOD DOES NOTHING AT MOMENT
    // ************************************************************
    private void saveLocation(android.location.Location location) {
        if (location == null) return;
    }

    // ************************************************************
    // TASK TO GET LOCATIONS
    // ************************************************************
    private class LocationTask implements INearLocationSnapshotArrivalListener {

        /**
         * Each task starts the GameSparks connection and requests a snapshot around the given
         * point; the arrival callback stops the connection again.
         */
        public LocationTask(Location location) {
            _gameSparksService.Start();
            _gameSparksService.GetNearLocationSnapshot(this, location);
        }

        @Override
        public void onNearLocationSnapshotArrival(List<LocationWithRadius> locations) {
            _gameSparksService.Stop();
            writeLog("gamesparks stop");
            String message = "\n" +
                    "LocationTask.onNearLocationSnapshotArrival\n" +
                    "- locations near me = " + locations.size();
            writeLog(message);
            // The arriving list replaces the previous one entirely, so later fixes are checked
            // only against it.
            _locations = locations;
            // _lastLocation is set before any LocationTask is created, so it is non-null here;
            // this call logs the distances from the last fix to the new entries.
            _distanceCheckerService.hasLocationsInRange(_locations, _lastLocation);
        }
    }

    // ************************************************************
    // GET LOCATION LISTENER
    // ************************************************************
    private class LocationListener implements android.location.LocationListener {

        @Override
        public void onLocationChanged(android.location.Location location) {
            // com.privotia.Location takes longitude first, then latitude.
            Location loc = new Location(location.getLongitude(), location.getLatitude());
            // Integer division shows whole seconds, so 4500 ms is logged as 4s.
            writeLog("trigger (" + (_gpsLocationIntervalTrigger / 1000) + "s., " + _gpsLocationDistanceTrigger + "m.)\n" + loc.toString());
            // Fixes from both providers feed the same path, so GPS and network fixes interleave in
            // _lastLocation and _prevLocations.
            checkNewLocation(loc);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {
            writeLog("ProviderEnabled: " + provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            writeLog("ProviderDisabled: " + provider);
        }
    }

    // ************************************************************
    // TIMER TO GET LOCATIONS
    // ************************************************************
    private class LocationTimerTask extends TimerTask {

        @Override
        public void run() {
            writeLog("LocationTimerTask.run");

            // A tick before the first fix does nothing. After that, each tick requests a snapshot
            // around the latest fix, whether or not it is in range.
            if (_lastLocation != null) {
                new LocationTask(_lastLocation);
            }
        }
    }
}
