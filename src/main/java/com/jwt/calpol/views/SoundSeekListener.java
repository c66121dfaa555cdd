/*
 * Runs when the seek to zero set up by SoundPreparedListener finishes. It starts the wave
 * animation and playback on the owning button, signals that playback has started, and shows the
 * button's playing text.
 */
package com.jwt.calpol.views;

import android.media.MediaPlayer;

final class SoundSeekListener implements MediaPlayer.OnSeekCompleteListener
{
	private SoundPreparedListener owner;
	
	SoundSeekListener(SoundPreparedListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onSeekComplete(MediaPlayer mediaPlayer)
	{
		owner.owner.animateWave();
		owner.owner.mediaPlayer.start();
		owner.owner.onPlaybackStarted();
		owner.owner.statusText.setText(owner.owner.getResources()
				.getString(owner.owner.playingTextId));
	}
}
