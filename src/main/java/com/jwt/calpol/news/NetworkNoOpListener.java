/*
 * Ignores every location and provider event; LocationHelper registers it for network updates while
 * polling, and LocationPoller removes it once a location is accepted.
 */
package com.jwt.calpol.news;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * No-op network listener
 */
final class NetworkNoOpListener implements LocationListener {
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
