package com.jwt.calpol.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Asset helpers. Failures are reported as null, not as exceptions.
 */
public final class AssetUtils
{

    private static String[] soundFiles = new String[] { "twinkle.m4a", "rockabye.m4a", "weewillie.m4a", "girlsandboys.m4a" };

    /**
     * Get the audio file name of a soother song
     * 
     * @return - audio file name at the given position
     */
    public static String getSoundFile(int position)
    {
        // Takes a zero-based index from 0 to 3 and throws for anything else. CPSoundService
        // positions are one-based.
        return soundFiles[position];
    }

    /**
     * Get the text from an asset file
     * 
     * @param context
     *            - the context to use
     * @param fileName
     *            - file name
     * @param stripNewLines
     *            - remove new line characters
     * @return - string
     */
    public static String readAsset(Context context, String fileName, boolean stripNewLines)
    {
        String string = null;
        InputStream inputStream = null;
        AssetManager assets = context.getAssets();
        try
        {
            inputStream = assets.open(fileName);
        } catch (IOException e)
        {
            return string;
        }
        InputStreamReader reader = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(reader);
        StringBuilder builder = new StringBuilder();
        String line;
        try
        {
            while ((line = bufferedReader.readLine()) != null)
            {
                builder.append(line);
                if (!stripNewLines)
                {
                    builder.append('\n');
                }
            }
        } catch (IOException e)
        {
            return string;
        } finally
        {
            // Closing the reader closes the asset stream under it.
            try
            {
                bufferedReader.close();
            } catch (IOException e)
            {
            }
        }
        string = builder.toString();
        return string;
    }
}
