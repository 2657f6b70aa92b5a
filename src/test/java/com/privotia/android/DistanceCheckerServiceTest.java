/*
 * Checks the distance, range and speed helpers against worked numbers, with DistanceCheckerService
 * built once as a plain object.
 */
package com.privotia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.privotia.Distance;
import com.privotia.Location;
import com.privotia.LocationWithRadius;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DistanceCheckerServiceTest {
    private final DistanceCheckerService checker = new DistanceCheckerService();

    @Test
    public void inMetersGivesAboutOneDegreeOfLatitudeAndZeroForIdenticalPoints() {
        // One degree of latitude at a fixed longitude is about 111189 m, to within 1 m.
        assertEquals(111189, new Distance().from(new Location(2, 41)).to(new Location(2, 42)).inMeters(), 1);
        assertEquals(0, new Distance().from(new Location(10, -58.9725)).to(new Location(10, -58.9725)).inMeters(), 0);
    }

    @Test
    public void inRangeNeedsALocationWithinItsRadius() {
        Location here = new Location(10, 0.08);
        assertFalse(checker.hasLocationsInRange(List.of(), here));
        // A trigger on the point itself with radius 0 is in range, so the edge counts as inside.
        assertTrue(checker.hasLocationsInRange(List.of(new LocationWithRadius(new Location(10, 0.08), 0)), here));
        // 0.001 degree of latitude is about 111 m, past the radius of 100.
        assertFalse(checker.hasLocationsInRange(List.of(new LocationWithRadius(new Location(10, 0.081), 100)), here));
    }

    @Test
    public void averageSpeedDividesTheSummedGapsByTheNumberOfPoints() {
        List<Location> track = List.of(new Location(0, 0), new Location(0, 1), new Location(0, 2));
        // Two gaps of about 111189 m sum to 222378; divided by three points, not two gaps, that
        // gives about 74126.
        assertEquals(2 * 111189.0 / 3, checker.getAverageSpeed(track), 2);
        // An empty track gives 0.
        assertEquals(0, checker.getAverageSpeed(List.of()), 0);
    }
}
