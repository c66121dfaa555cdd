/*
 * Receives the CPSoundService binding for a SoothersFragment, stores the service in the fragment
 * and registers the fragment for position updates.
 */
package com.jwt.calpol.fragments;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jwt.calpol.util.CPSoundService;

final class SoundServiceConnection
  implements ServiceConnection
{
  private SoothersFragment fragment;
  
  SoundServiceConnection(SoothersFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void onServiceConnected(ComponentName name, IBinder service)
  {
    // The binder is cast to the service's LocalBinder, so the service must run in the same process
    // as the fragment.
    fragment.soundService = ((CPSoundService.LocalBinder)service).getService();
    fragment.soundService.addListener(fragment);
  }
  
  @Override
  public final void onServiceDisconnected(ComponentName name) {}
}
