/*
 * Once the button's MediaPlayer is prepared, seeks it to the start and installs a
 * SoundSeekListener that begins playback when the seek ends.
 */
package com.jwt.calpol.views;

import android.media.MediaPlayer;

final class SoundPreparedListener implements MediaPlayer.OnPreparedListener
{
	final CPSoundButtonView owner;
	
	SoundPreparedListener(CPSoundButtonView owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onPrepared(MediaPlayer mediaPlayer)
	{
		owner.mediaPlayer.seekTo(0);
		owner.mediaPlayer.setOnSeekCompleteListener(new SoundSeekListener(this));
	}
}
