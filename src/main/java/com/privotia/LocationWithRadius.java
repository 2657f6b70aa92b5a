/*
 * Pairs a Location with an integer radius; DistanceCheckerService counts a point as in range when
 * its distance in meters is at most that radius.
 */
package com.privotia;

public class LocationWithRadius {
    private Location location;
    private int radius;

    public Location getLocation() {
        return this.location;
    }

    public int getRadius() {
        return this.radius;
    }

    public LocationWithRadius(Location location, int radius) {
        this.location = location;
        this.radius = radius;
    }
}
