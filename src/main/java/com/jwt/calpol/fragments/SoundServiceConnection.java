package com.jwt.calpol.fragments;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jwt.calpol.util.CPSoundService;

/**
 * Hands the bound service to the soothers fragment and registers the fragment for position
 * updates.
 */
final class SoundServiceConnection
  implements ServiceConnection
{
  private SoothersFragment fragment;
  
  SoundServiceConnection(SoothersFragment paramSoothersFragment)
  {
    fragment = paramSoothersFragment;
  }
  
  @Override
  public final void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder)
  {
    fragment.soundService = ((CPSoundService.LocalBinder)paramIBinder).getService();
    fragment.soundService.addListener(fragment);
  }
  
  @Override
  public final void onServiceDisconnected(ComponentName paramComponentName) {}
}
