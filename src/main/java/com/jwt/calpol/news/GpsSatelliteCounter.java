package com.jwt.calpol.news;

import android.location.GpsSatellite;
import android.location.GpsStatus;

/**
 * Watches the GPS's internal state for changes and counts the satellites available,
 * which the LocationPoller uses to decide when a location is good enough.
 */
final class GpsSatelliteCounter implements GpsStatus.Listener {

	private LocationHelper helper;
	
	GpsSatelliteCounter(LocationHelper helper) {
		this.helper = helper;
	}
	
	@SuppressWarnings("unused")
	@Override
	public void onGpsStatusChanged(int event) {
		if( event == GpsStatus.GPS_EVENT_SATELLITE_STATUS ) {
			try {
				Iterable<GpsSatellite> satellites = helper.locationManager.getGpsStatus(null).getSatellites();
				// The count is reset before each recount, so it holds the latest status event
				// only.
				helper.satelliteCount = 0;
				for( GpsSatellite s : satellites ) {
					helper.satelliteCount++;
				}
			} catch( Exception e ) {
				e.printStackTrace();
				// On failure treat the satellite count as sufficient
				helper.satelliteCount = 6;
			}
		}
	}
}
