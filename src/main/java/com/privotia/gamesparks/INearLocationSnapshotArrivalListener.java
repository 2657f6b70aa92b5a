package com.privotia.gamesparks;

import com.privotia.LocationWithRadius;

import java.util.List;

/**
 * Callback meant for near location snapshots; the service never calls it.
 */
public interface INearLocationSnapshotArrivalListener {
	public void onNearLocationSnapshotArrival(List<LocationWithRadius> locations);
}
