/*
 * Holds a fixed point: only the constructor writes the two fields and the getters only read them;
 * toString gives, for example, (longitude 2.0, latitude 41.0).
 */
package com.privotia;

/**
 * A point in degrees, given longitude first, then latitude.
 */
public class Location {
    private double longitude;
    private double latitude;

    public Location(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public double getLatitude() {
        return this.latitude;
    }

    @Override
    public String toString() {
        return "(longitude " + longitude + ", latitude " + latitude + ")";
    }
}
