/*
 * Preloads each sound effect named in the sound_effects array into a SoundPool and plays effects
 * by 1-based number. LoadCompleteListener marks a slot loaded when SoundPool reports success.
 * playSound plays only loaded slots, at a volume fixed from the music stream when the player was
 * built.
 */
package com.jwt.calpol.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.SoundPool;

import com.jwt.calpolireland.R;

import java.io.IOException;

public final class SoundEffectPlayer
{

    private Context context;
    private float volume;

    private SoundPool soundPool;
    SoundEffect[] effectSlots = null;

    final class SoundEffect
    {

        public boolean loaded;

    }

    public SoundEffectPlayer(Context context)
    {
        this.context = context;
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Volume is the music stream's level as a fraction of its maximum, so level 6 of 15 gives
        // 0.4 for both channels.
        this.volume = manager.getStreamVolume(AudioManager.STREAM_MUSIC)
                / (float) manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        this.soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

        final String[] soundEffects =  context.getResources().getStringArray(R.array.sound_effects);

        this.effectSlots = new SoundEffect[soundEffects.length];
        // The listener is set before any load call so that no completion is missed.
        this.soundPool.setOnLoadCompleteListener(new LoadCompleteListener(this));

        for (int i = 0; i < this.effectSlots.length; i++)
        {
            this.effectSlots[i] = new SoundEffect();
            
            // getIdentifier returns 0 for a name with no raw resource; opening it then throws
            // NotFoundException, and the slot stays unloaded.
            int soundResource = context.getResources().getIdentifier(soundEffects[i], "raw", context.getPackageName());
            AssetFileDescriptor afd;
            try {
            	afd = context.getResources().openRawResourceFd(soundResource);
            	if (afd != null)
            	{
            		this.soundPool.load(afd, 1);
            		try
            		{
            			afd.close();
            		} catch (IOException e)
            		{
            			e.printStackTrace();
            		}
            	}
            } catch (Resources.NotFoundException e)
            {
                // Sound effect does not exist
            }
        }
    }

    public final void playSound(int soundNumber)
    {
        AudioManager manager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        manager.getRingerMode();
        // soundNumber is passed as the SoundPool sample id, which matches slot soundNumber - 1 as
        // long as the samples loaded in array order.
        if (soundNumber > 0 && soundNumber <= this.effectSlots.length && this.effectSlots[soundNumber - 1].loaded)
        {
            this.soundPool.play(soundNumber, this.volume, this.volume, 1, 0, 1f);
        }
    }

    public final void release()
    {
        this.soundPool.release();
        this.soundPool = null;
    }
}
