/*
 * Finds a device location by registering network and GPS listeners that ignore their updates, then
 * letting LocationPoller read the last known location every 500 ms. GpsSatelliteCounter writes
 * satelliteCount, and the poller weighs it with attempts and gpsEnabled to accept a location.
 * These package-private fields are the state the helper classes share. An accepted location goes
 * to LocationCallback on the handler thread. After more than 100 polls with no location, onTimeout
 * runs on the worker looper.
 */
package com.jwt.calpol.news;

import android.content.Context;
import android.location.Criteria;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public abstract class LocationHelper {
	
	public abstract static class LocationCallback {
		/**
		 * Called when a satisfactory location is provided
		 * @param location The location, not null
		 */
		public abstract void onLocationFound(Location location);
	}
	
	static final String TAG = LocationHelper.class.getSimpleName();
	
	Location lastLocation = null; 
	/**
	 * Bound to the thread that constructs the helper, so that thread needs a Looper; every poll
	 * runs on it.
	 */
	Handler handler = new Handler();
	LocationCallback listener;
	public Context context;
	LocationManager locationManager;
	Handler workerHandler;
	boolean gpsEnabled = false;
	int attempts = 0;
	/**
	 * startLocating does not clear this; the poller resets it to 0 after accepting a location.
	 */
	int satelliteCount = 0;
	
	public LocationHelper(Looper looper) {
		workerHandler = new Handler( looper );
	}
	
	/** Called on the worker thread when no location was found in time. */
	public abstract void onTimeout();
	
	private Runnable pollRunnable = new LocationPoller(this);
	
	/**
	 * Must run before any poll, because LocationPoller uses the context and locationManager set
	 * here; the first poll follows 500 ms later.
	 */
	public final void startLocating(Context ctx, LocationCallback listener) {
		context = ctx;
		this.listener = listener;		
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		gpsEnabled = Boolean.valueOf(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
		lastLocation = null;
		attempts = 0;
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkListener);
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsListener);
		locationManager.addGpsStatusListener(gpsStatusListener);
		handler.postDelayed(pollRunnable, 500L);
	}
    
    /**
     * Gets the last known location of the best enabled provider for fine accuracy
     * @return Location of that provider, can be null
     */
    public static Location getLastKnownLocation(Context context) {
        Location location = null;
        
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(true);
            String provider = locationManager.getBestProvider(criteria, true);
            location = locationManager.getLastKnownLocation(provider);
            
            if( location == null ) {
                location = null;
            }
        } catch( Exception e ) {
            e.printStackTrace();
            location = null;
        }
        
        return location;
    }
    
    /** Counts the visible GPS satellites */
    public final GpsStatus.Listener gpsStatusListener = new GpsSatelliteCounter(this);
    
    /**
     * No-op GPS listener
     */
    public final LocationListener gpsListener = new GpsNoOpListener();
    
    /**
     * No-op network listener
     */
    public final LocationListener networkListener = new NetworkNoOpListener();
    
}
