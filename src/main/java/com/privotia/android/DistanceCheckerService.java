/*
 * Measures meter distances between Location points with Distance, to answer whether any
 * radius-tagged location contains a point and to sum a path's leg lengths.
 */
package com.privotia.android;

import android.util.Log;

import com.privotia.Distance;
import com.privotia.Location;
import com.privotia.LocationWithRadius;

import java.util.List;

public class DistanceCheckerService {
    /**
     * Returns at the first entry whose radius reaches the point, so later entries are never
     * measured; an empty list returns false.
     */
    public boolean hasLocationsInRange(List<LocationWithRadius> locations, Location location) {
        Log.i(TestUnityPluginActivity.LOG_TAG, "Checking " + locations.size() + " distances");
        double distance = 0;

        for (int i = 0; i < locations.size(); i++) {
            LocationWithRadius nearLocation = locations.get(i);
            distance = new Distance().from(location).to(nearLocation.getLocation()).inMeters();
            Log.i(TestUnityPluginActivity.LOG_TAG, "- Distance between " + location.toString() + " and " + nearLocation.getLocation().toString() + " is " + distance + " meters");

            if (distance <= nearLocation.getRadius()) {
                Log.i(TestUnityPluginActivity.LOG_TAG, "- Finded " + distance + " <= " + nearLocation.getRadius());
                return true;
            }
        }
        return false;
    }

    public double getAverageSpeed(List<Location> locations) {
        if (locations.size() == 0) return 0;

        double totalDistance = 0;

        for (int i = 0; i < locations.size(); i++) {
            // Sums the n−1 legs between consecutive points but divides by n. For example, three
            // points with legs of 100 m and 200 m give 300 / 3 = 100.
            if (i == locations.size() - 1) break;
            totalDistance += new Distance().from(locations.get(i)).to(locations.get(i + 1)).inMeters();
        }

        return totalDistance / locations.size();
    }
}
