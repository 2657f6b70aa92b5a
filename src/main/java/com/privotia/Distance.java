package com.privotia;

public class Distance {
    private Location _from;
    private Location _to;

    public Distance from(Location from) {
        _from = from;
        return this;
    }

    public Distance to(Location to) {
        _to = to;
        return this;
    }

    /**
     * Spherical law of cosines: central angle in degrees, times 60 nautical miles per degree,
     * times 1.1515 statute miles per nautical mile, times 1.609344 km per mile, times 1000. One
     * degree of latitude gives about 111189 meters. Both from and to must be set first.
     */
    public double inMeters() {
        double theta = _from.getLatitude() * Math.PI / 180;
        double phi = _to.getLatitude() * Math.PI / 180;
        double delta = (_from.getLongitude() - _to.getLongitude()) * Math.PI / 180;

        double distance;
        distance = Math.sin(theta) * Math.sin(phi);
        distance += Math.cos(theta) * Math.cos(phi) * Math.cos(delta);
        // Rounding can push the sum slightly above 1 for identical points, where acos would give
        // NaN: it is kept at most 1.
        distance = Math.acos(Math.min(distance, 1));
        distance = distance * 180 / Math.PI;
        distance = distance * 60 * 1.1515 * 1.609344 * 1000; // meters
        return distance;
    }
}
