/*
 * Static entry points for analytics; each method either stores a value or forwards to an overload
 * on one external class. Language and country code live in static fields shared by all callers.
 * trackScreen and trackScreenSection copy them into each map they send, so before the setters run
 * those keys carry null. State calls go through overload a with a name and a map, and action calls
 * go through b.
 */
package com.jwt.calpol.analytics;

import android.app.Activity;
import android.content.Context;

import java.io.IOException;
import java.util.HashMap;

public class Analytics
{
    private static String language;
    private static String countryCode;


    public static void initialize( Context context )
    {
		com.a.a.b_2.a_2.a( context );
		// If the JSON asset fails to open, the error is only printed, and initialize still returns
		// normally after the context call above.
		try {
			com.a.a.b_2.a_2.a( context.getAssets().open( "ABDMobileConfigIR.json" ) );
		} catch( IOException e )
		{
			e.printStackTrace();
		}
    }

    public static void setLanguage( String lang )
    {
        language = lang;
    }

    public static void setCountryCode( String cc )
    {
        countryCode = cc;
    }

    public static void startTracking( Activity activity )
    {
		com.a.a.b_2.a_2.a( activity );
    }

    public static void stopTracking()
    {
		com.a.a.b_2.a_2.a();
    }

	public static void resumeTracking()
	{
		com.a.a.b_2.a_2.a( true );
	}

    public static void trackScreen( String scId )
    {
        HashMap<String,Object> args = new HashMap<>();
        args.put( "ma.screenname", scId );
        args.put( "ma.screen.section", scId );
		args.put( "ma.language", language );
		args.put( "ma.cc", countryCode );

		com.a.a.b_2.a_2.a( scId, args );

    }

    public static void trackScreenSection( String scId, String secId, boolean isProduct )
    {
        HashMap<String,Object> args = new HashMap<>();

        // Product sections are reported under the fixed screen name "products", with the section
        // prefixed by a semicolon and secId used as the state name. For example, secId "x" gives
        // section ";x" and state "x". Otherwise scId is both screen name and state.
        if (isProduct) {
            args.put("ma.screenname", "products");
            args.put("ma.screen.section", ";" + secId);
        } else {
            args.put("ma.screenname", scId);
            args.put("ma.screen.section", secId);
        }
        args.put("ma.language", language);
        args.put("ma.cc", countryCode);

        String state;
        if (isProduct) state = secId;
        else state = scId;

        com.a.a.b_2.a_2.a(state, args);

    }

    public static void trackStateWithParams( String state, HashMap<String,Object> args )
    {
        com.a.a.b_2.a_2.a(state, args);

    }

    public static void trackAction( String actId, String vKey, String vVal )
    {
        HashMap<String,Object> args = new HashMap<>();

        args.put( vKey, vVal );

		com.a.a.b_2.a_2.b( actId, args );

    }

    public static void trackActionWithParams( String actId, HashMap<String,Object> args )
    {
		com.a.a.b_2.a_2.b( actId, args );

    }
}
