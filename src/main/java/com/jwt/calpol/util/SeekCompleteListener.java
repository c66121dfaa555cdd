/*
 * Runs once the player has finished seeking to the start. It starts playback, tells position
 * listeners, and posts a notification that names the current song and reopens MainActivity. It
 * then makes the service foreground with that notification.
 */
package com.jwt.calpol.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.support.v4.app.NotificationCompat;

import com.jwt.calpol.MainActivity;
import com.jwt.calpolireland.R;

final class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener
{
    private SoundPreparedListener listener;

    SeekCompleteListener(SoundPreparedListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final void onSeekComplete(MediaPlayer mp)
    {
        // Playback starts here rather than in onPrepared, so it begins only after the seek to 0
        // has completed.
        this.listener.service.player.start();
        this.listener.service.notifyListeners();

        CPSoundService service = this.listener.service;

        // Create the notification
        final Resources resources = service.getResources();
        final String[] songs = resources.getStringArray(R.array.soothers_song);
        // listPosition is 1-based, so position 2 shows songs[1]; a position of 0, -1 or past the
        // array's end gives an empty title.
        final String song = service.listPosition > 0 && service.listPosition <= songs.length ? songs[service.listPosition - 1] : "";
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(service).setSmallIcon(R.drawable.icon)
                .setContentTitle(service.getResources().getString(R.string.app_name)).setContentText(song);
        // Place the resume intent in the notification
        final Intent resumeIntent = new Intent(service, MainActivity.class);
        resumeIntent.putExtra("soothers", true);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // each time a track starts.
        final PendingIntent pendingIntent = PendingIntent.getActivity(service, 0, resumeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        final Notification notification = builder.getNotification();
        
        final NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 1 must match the cancel call in CPSoundService.stopPlayback; a foreground service's
        // notification id must not be 0.
        notificationManager.notify(1, notification);

        // Put the service in the foreground so it doesn't get shut down
        this.listener.service.startForeground(1, notification);
    }
}
