/*
 * Marks an effect slot loaded when SoundPool reports status 0, meaning success; sample ids start
 * at 1, so id k maps to slot k - 1.
 */
package com.jwt.calpol.util;

import android.media.SoundPool;

final class LoadCompleteListener implements SoundPool.OnLoadCompleteListener
{
    private SoundEffectPlayer owner;

    LoadCompleteListener(SoundEffectPlayer owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onLoadComplete(SoundPool sound, int sampleId, int status)
    {
        if (status == 0)
        {
            this.owner.effectSlots[sampleId - 1].loaded = true;
        }
    }

}
