/*
 * Compares the installed version code with values fetched from a remote JSON file and stored in
 * the VERSION_CHECK preferences. startCheck downloads the file on a background thread, parses
 * killswitch_status, app_version_code and killswitch_version_code, and stores them. onPostExecute
 * then saves the response's lastModified and notifies the listener. isUpdateAvailable and
 * isKillswitchActive read only these stored values, so both return false until a check has stored
 * remote versions above the installed one.
 */
package com.jwt.calpol.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;

import com.jwt.calpol.data.DownloadResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class VersionChecker {
    
    public interface VersionCheckListener {
    	
    	/** Called when a check is complete */
    	public void onCheckComplete();
    }
    
	/**
	 * Kept when the package lookup fails, so a stored remote version must then exceed 999999 to
	 * count as newer.
	 */
	private int currentVersionCode = 999999;
    private Context context;
	private SharedPreferences prefs;
	private VersionCheckListener listener = null;
	
	public VersionChecker(Context context) {
		
	    prefs = context.getSharedPreferences("VERSION_CHECK", Context.MODE_PRIVATE);		
		
		this.context = context;
		PackageInfo packageInfo = null;
		
		try {	
			packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
		}
			
		if (packageInfo != null) {
			currentVersionCode = packageInfo.versionCode;
		}
	}

	public boolean isUpdateAvailable() {
		// With nothing stored, the default equals the installed code and the result is false; a
		// stored 42 against an installed 40 gives true.
		int lastRemoteVersion = prefs.getInt("VERSION_CHECK_STATUS_VERSION", currentVersionCode);
		return (lastRemoteVersion > this.currentVersionCode);
	}
	
	public boolean isKillswitchActive() {
		// Needs both the stored flag and a killswitch version above the installed one; flag true
		// with version 40 against an installed 40 gives false.
		return (prefs.getBoolean("KILLSWITCH_STATUS", false) && prefs.getInt("KILLSWITCH_VERSION", 0) > currentVersionCode);
	}
	
    /** Starts an asynchronous version check, calls the VersionCheckListener when done */
    public void startCheck() {
        new VersionCheckTask().execute();	
    }
    
    /**
     * The listener is read only when the task finishes, so it must be set before then to be
     * notified.
     */
    public void setListener( VersionCheckListener callback ) {
    	listener = callback;
    }
	
	/** Downloads the remote version info outside of the UI thread */
	final class VersionCheckTask extends AsyncTask<Object, Object, Object> {

		boolean versionCheckOK = false;
		DownloadResult response = new DownloadResult();
		
		/** Remote version info files */
		final private String[] urlArr = {"https://www.medicine-app.example/api/ios/en-live-v2.0.json",
			"https://www.medicine-app.example/api/ios/ir-live-v2.0.json"};			
		
		@Override
		protected Object doInBackground(Object... arg0) {
			return fetchVersionInfo();
		}
				
		@Override
		protected void onProgressUpdate(Object... values) {
			// in case we want something (nothing for now)
		}


		@Override
		protected void onPostExecute(Object o) {
			
			// Runs on the UI thread. A status of 200 saves lastModified even when the body was
			// empty or failed to parse.
			int lastStatus = 0;
			
			if(response != null) {
				lastStatus = response.statusCode;
			}
			
			if (versionCheckOK || lastStatus == 200){
	    		SharedPreferences.Editor editor = prefs.edit();
		    	editor.putString("LAST_MODIFIED", response.lastModified);
		    	editor.commit();	    	
	    	}
			
			if (listener != null) {
				listener.onCheckComplete();
			}
		}
		
		private final Bundle fetchVersionInfo() {

			// The never-modified value is sent on the first check, before any LAST_MODIFIED has
			// been stored.
			String lastModified = prefs.getString("LAST_MODIFIED", "never-modified");
			
			// Only the second file in urlArr is requested.
			response = android.support.v4.a.Utils.downloadTextOnlyIfModified(urlArr[1], lastModified); 
			
			boolean killswitchStatus = false;
			int remoteVersionCode = currentVersionCode;
			int killSwitchVersion = 0;
							
			// A missing or empty body leaves every stored version and killswitch value unchanged.
			if (response.body != null && response.body.length() > 0) {
				
			   	versionCheckOK = true; // a response body was received
		
		    	JSONObject remoteVersionObj = null;
		    	
		    	try {
		    		remoteVersionObj = new JSONObject(response.body);
		    	} catch(JSONException e) {
		    		versionCheckOK = false; 
		    	}
		    	
		    	if(versionCheckOK)
		    	{
		    		try{
		    			killswitchStatus = remoteVersionObj.getBoolean("killswitch_status");
		    			remoteVersionCode = remoteVersionObj.getInt("app_version_code");
		    			killSwitchVersion = remoteVersionObj.getInt("killswitch_version_code");
		    		}
		    		catch(JSONException e){
		    			// Any missing or mistyped key discards all three values, so a partly read
		    			// file stores nothing.
		    			versionCheckOK = false;
		    			killSwitchVersion = 0;
		    		}	
		    	}
				
				if (versionCheckOK) {
					
					SharedPreferences.Editor editor = prefs.edit();
			    	editor.putInt("VERSION_CHECK_STATUS_VERSION", remoteVersionCode);
			    	
			    	editor.putBoolean("KILLSWITCH_STATUS", killswitchStatus);
			    	editor.putInt("KILLSWITCH_VERSION", killSwitchVersion);
			    	
			    	editor.commit();					
				}
			}

			return null;				
		}
	}	
		

}
