/*
 * Receives the five tracking settings that GameSparksService reads from the backend reply, in the
 * order it passes them.
 */
package com.privotia.gamesparks;

public interface IBackgroundedTrackingConfigurationArrivalListener {
	 public void onBackgroundedTrackingConfigurationArrival(int nearLocationsSnapshotRadius,int timeToNextNearLocationsSnapshot,
                                                            int distanceToNextNearLocationsSnapshot,int gpsLocationIntervalTrigger,float gpsLocationDistanceTrigger);
}
