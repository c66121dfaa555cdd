/*
 * Applies a typeface from the assets to a text view and caches each loaded Typeface by asset path
 * behind a soft reference, so unused ones can be reclaimed.
 */
package com.jwt.calpol.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public final class TypefaceLoader
{

    private static final HashMap<String, SoftReference<Typeface>> typefaceCache = new HashMap<String, SoftReference<Typeface>>();

    public static boolean applyTypeface(View view, Context context, String typefaceAsset)
    {
        boolean success = false;
        // An empty or null asset path returns false without touching the view.
        if (!TextUtils.isEmpty(typefaceAsset))
        {
            try
            {
                Typeface typeface = loadTypeface(context, typefaceAsset);
                // Button extends TextView, so a view of any other kind fails the cast below; that
                // exception, like a missing asset, is caught and yields false.
                if (view instanceof TextView)
                {
                    ((TextView) view).setTypeface(typeface);
                } else
                {
                    ((Button) view).setTypeface(typeface);
                }
                success = true;
            } catch (Exception e)
            {
            }
        }
        return success;
    }

    private static Typeface loadTypeface(Context context, String typefaceAsset)
    {
        synchronized (typefaceCache)
        {
            if (typefaceCache.get(typefaceAsset) != null)
            {
                SoftReference<Typeface> typefaceSoftReference = typefaceCache.get(typefaceAsset);
                // A reference cleared by the garbage collector falls through, so the asset is
                // reloaded and the entry replaced.
                if (typefaceSoftReference.get() != null)
                {
                    return typefaceSoftReference.get();
                }
            }
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), typefaceAsset);
            typefaceCache.put(typefaceAsset, new SoftReference<Typeface>(typeface));
            return typeface;
        }
    }
}
