/*
 * Key/value pair used to build analytics parameter maps. toMap copies the pairs in order into a
 * new HashMap, so a repeated key keeps its last value and no arguments give an empty map.
 */
package com.jwt.calpol.analytics;

import java.util.HashMap;

public final class AnalyticsParam
{

    private String key;
    private String value;

    public AnalyticsParam( String k, String v )
    {
        key = k;
        value = v;
    }

    public static HashMap<String,Object> toMap(AnalyticsParam ...params)
    {
        HashMap<String,Object> map = new HashMap<>();

        for (int i=0; i<params.length; i++)
            map.put( params[i].key, params[i].value );

        return map;
    }
}
