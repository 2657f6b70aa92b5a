package com.privotia.gamesparks;

import com.privotia.LocationWithRadius;

import java.util.List;

/**
 * Receives the near locations of a snapshot that GetNearLocationSnapshot asked for.
 */
public interface INearLocationSnapshotArrivalListener {
	public void onNearLocationSnapshotArrival(List<LocationWithRadius> locations);
}
