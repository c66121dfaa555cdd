/*
 * Plays the soother tracks as a started and bound service. Clients send intents with the action
 * "play", "pause" or "stop", and binding returns the service itself so they can register
 * PositionListeners. Play maps the 1-based listPosition to a raw resource, builds a fresh
 * MediaPlayer and prepares it asynchronously. SoundPreparedListener, SeekCompleteListener and
 * CompletionListener then start the track, post the foreground notification and move on to the
 * next song. player, listPosition and resourceId are package-visible because those listener
 * classes read and change them directly, and a phone-state receiver stops playback on call
 * activity.
 */
package com.jwt.calpol.util;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.app.NotificationManager;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.jwt.calpolireland.R;

import java.io.IOException;
import java.util.ArrayList;

public class CPSoundService extends Service
{
    private final IBinder binder = new LocalBinder();
    /**
     * Null whenever no track is loaded; stopPlayback releases the player and clears this field, so
     * startPlayback makes a new one on the next play.
     */
    MediaPlayer player;
    private String audioFileName = "";
    int resourceId = -1;
    /**
     * Position in the CP adapter
     */
    int listPosition = -1;
    private int sourceType = TYPE_RAW;
    /**
     * Set by "pause" and cleared by the next "play"; while it is set, "play" resumes the existing
     * player instead of reloading the track.
     */
    private boolean paused = false;

    private static final int TYPE_RAW = 10;
    private static final int TYPE_ASSET = 11;
    
    private final PhoneStateReceiver phoneReceiver = new PhoneStateReceiver();
    private final ArrayList<PositionListener> listeners = new ArrayList<PositionListener>();

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Every PHONE_STATE broadcast registers the receiver's one CallStateListener, whose first
        // callback then stops playback.
        IntentFilter filter = new IntentFilter("android.intent.action.PHONE_STATE");
        this.registerReceiver(this.phoneReceiver, filter);
        this.phoneReceiver.registered = true;
    }

    @Override
    public void onDestroy()
    {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the flag guards the call.
        if (this.phoneReceiver.registered)
        {
            this.unregisterReceiver(this.phoneReceiver);
        }
        ((TelephonyManager) this.getSystemService("phone")).listen(this.phoneReceiver.callStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int id)
    {
        final String action = intent.getAction();
        if (action.equals("play"))
        {
            if (!this.paused)
            {
                // A play intent without the extra keeps the current position, so the same track
                // restarts.
                this.listPosition = intent.getIntExtra("list-position", this.listPosition);
                this.resourceId = getRawResource(this.listPosition);
                // Stopping first releases any current player, so startPlayback loads the new track
                // into a fresh MediaPlayer.
                this.stopPlayback();
                this.startPlayback();
            } else
            {
                this.paused = false;
                if (this.player != null)
                {
                    this.player.start();
                } else
                {
                    // With paused now false, the repeated call takes the first branch and loads
                    // the track anew. This is the path when the player was released by a call or a
                    // stop while paused.
                    intent.setAction("play");
                    this.onStartCommand(intent, 0, 0);
                }
            }
        } else if (action.equals("stop"))
        {
            this.stopPlayback();
        } else if (action.equals("pause"))
        {
            this.paused = true;
            this.player.pause();
        }
        // Do not have the OS restart the service if it is killed
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return this.binder;
    }

    public final boolean isPlaying()
    {
        boolean isPlaying = false;
        if (this.player != null)
        {
            isPlaying = this.player.isPlaying();
        }
        return isPlaying;
    }

    /**
     * Get the resource id of the raw audio file
     * 
     * @param position
     *            - position in array and adapter
     * @return - resource id
     */
    static int getRawResource(int position)
    {
        int resource = -1;
        // Positions are 1-based: 1 to 4 give the four tracks, so position 2 yields R.raw.rockabye,
        // while 0, 5 or -1 yield -1.
        switch (position)
        {
        case 1:
            resource = R.raw.twinkle;
            break;
        case 2:
            resource = R.raw.rockabye;
            break;
        case 3:
            resource = R.raw.weewillie;
            break;
        case 4:
            resource = R.raw.girlsandboys;
            break;
        default:
            break;
        }
        return resource;
    }

    /**
     * Stop any media that is playing
     */
    final void stopPlayback()
    {
        // Stops, resets and releases the player, then clears the field so that isPlaying and the
        // next startPlayback see no track loaded.
        if (this.player != null)
        {
            this.player.stop();
            this.player.reset();
            this.player.release();
            this.player = null;
        }
        this.notifyListeners();
        // Passing false keeps the notification while leaving the foreground, and the cancel call
        // below then removes it by the same id 1 that SeekCompleteListener used.
        this.stopForeground(false);
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(1);
    }

    /**
     * Start playing a sound if possible
     */
    final void startPlayback()
    {
        if (this.player == null)
        {
            this.player = new MediaPlayer();
        }
        AssetFileDescriptor afd = null;
        switch (this.sourceType)
        {
        case TYPE_RAW:
            try
            {
                // When resourceId is -1 this throws NotFoundException and nothing plays; the new
                // player stays without a data source until the next play.
                afd = this.getResources().openRawResourceFd(resourceId);
            } catch (Resources.NotFoundException e)
            {
                return;
            }
            break;
        case TYPE_ASSET:
            try
            {
                afd = this.getAssets().openFd("irish/audio/" + this.audioFileName);
            } catch (IOException e)
            {
                return;
            }
            break;
        }
        if (afd != null)
        {
            try
            {
                // reset returns a reused player to the idle state, the only state in which
                // setDataSource is allowed.
                this.player.reset();
                // The offset and declared length select this track's bytes within the descriptor,
                // which can cover a larger file than the one resource.
                this.player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
                // prepareAsync returns at once; SoundPreparedListener continues the start when
                // preparation ends.
                this.player.prepareAsync();
                this.player.setOnPreparedListener(new SoundPreparedListener(this));
                this.player.setOnCompletionListener(new CompletionListener(this));
                // MediaPlayer keeps its own reference after setDataSource, so the descriptor can
                // be closed here.
                afd.close();
            } catch (IllegalArgumentException e)
            {
            } catch (IllegalStateException e)
            {
            } catch (IOException e)
            {
            }
        }
    }

    /**
     * Listener for the current adapter position
     */
    public interface PositionListener
    {
        /**
         * Called when the position in the adapter changes
         * 
         * @param newPosition
         *            the new position
         */
        void onPositionChanged(int newPosition);
    }

    /**
     * Add a position listener to the list
     * 
     * @param listener
     *            - the new listener
     */
    public final void addListener(PositionListener listener)
    {
        this.listeners.add(listener);
    }

    /**
     * Remove a position listener from the list
     * 
     * @param listener
     *            - the listener to remove
     */
    public final void removeListener(PositionListener listener)
    {
        this.listeners.remove(listener);
    }

    /**
     * Notify all listeners of the position change
     */
    final void notifyListeners()
    {
        // Walking from the end lets a listener remove itself during its callback without making
        // the loop skip or repeat another listener.
        int i = this.listeners.size() - 1;
        for (; i >= 0; i--)
        {
            PositionListener listener = this.listeners.get(i);
            int returnPosition = this.listPosition;
            this.isPlaying();
            listener.onPositionChanged(returnPosition);
        }
    }

    /**
     * Hands bound clients in the same process the service object itself, so they can call
     * isPlaying and add listeners directly.
     */
    public final class LocalBinder extends Binder
    {
        private CPSoundService service = CPSoundService.this;

        public LocalBinder()
        {
            super();
        }

        public final CPSoundService getService()
        {
            return this.service;
        }
    }

    final class CallStateListener extends PhoneStateListener
    {
        private CPSoundService service;

        private CallStateListener()
        {
            super();
            this.service = CPSoundService.this;
        }

        @Override
        public final void onCallStateChanged(int state, String incomingNumber)
        {
            // Stop playback on any call state change
            this.service.stopPlayback();
        }

    }

    public final class PhoneStateReceiver extends BroadcastReceiver
    {
        private CPSoundService service;
        public boolean registered = false;
        final CallStateListener callStateListener = CPSoundService.this.new CallStateListener();

        public PhoneStateReceiver()
        {
            super();
            this.service = CPSoundService.this;
        }

        @Override
        public final void onReceive(Context context, Intent intent)
        {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService("phone");
            telephony.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }
}
