package com.jwt.calpol.news;

/**
 * Worker Runnable that polls for the location, timed out via Poll number and delay between them.
 */
final class LocationPoller implements Runnable {
	final LocationHelper helper;
	
	LocationPoller(LocationHelper helper) {
		this.helper = helper;
	}
	
	public final void run() {
		helper.attempts++;
		boolean timeoutReached = false;
		
		// More than 100 polls, at 500 ms each, is about 50 seconds.
		if( helper.attempts > 100 ) {
			timeoutReached = true;
		}
							
		helper.lastLocation = LocationHelper.getLastKnownLocation(helper.context);
		
		// If no location yet, just repost again
		if( helper.lastLocation == null ) {
		    if( timeoutReached == false ) {
		        // The listeners stay registered while polling goes on.
		        helper.handler.postDelayed(LocationPoller.this, 500L);
		    } else {
				// Worker thread timeout callback
		        helper.workerHandler.post( new TimeoutNotifier(LocationPoller.this));
		    }
		} else {
			// Without GPS the location is accepted at once; with GPS only after more than
			// 4 polls and enough satellites (5, or 3 after 40 polls), or on timeout
			if( timeoutReached || !helper.gpsEnabled || (helper.attempts > 4 && (helper.satelliteCount >= 5 || (helper.attempts >= 40 && helper.satelliteCount >= 3))) ) {
				// Clean up location listeners
		        helper.locationManager.removeUpdates(helper.gpsListener);
		        // Listeners are removed only when a location is accepted, not on the timeout path.
		        helper.locationManager.removeUpdates(helper.networkListener);
		        helper.locationManager.removeGpsStatusListener(helper.gpsStatusListener);

		        // The count is reset so that the next startLocating begins at zero.
		        helper.satelliteCount = 0;
				helper.listener.onLocationFound(helper.lastLocation);
			} else {
				// Continue polling for now to see if we get a higher satellite count
				helper.handler.postDelayed( LocationPoller.this, 500L );
			}
		}
	}
}
