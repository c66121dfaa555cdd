/*
 * Lists soother songs and plays the chosen one through CPSoundService. The list's item click
 * listener records the chosen position. The sound button's togglePlayback sends play or pause
 * intents to the service, and the bound service reports positions back through onPositionChanged.
 * selectedPosition is shared by all these paths and counts the list header as row 0, so a song's
 * index is selectedPosition minus one. Playback stops whenever the fragment stops, and the service
 * stays bound from onCreateView until onDestroyView.
 */
package com.jwt.calpol.fragments;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jwt.calpol.analytics.Analytics;
import com.jwt.calpol.analytics.AnalyticsParam;
import com.jwt.calpol.util.AssetUtils;
import com.jwt.calpol.util.CPSoundService;
import com.jwt.calpol.views.CPCheckBox;
import com.jwt.calpol.views.CPSoundButtonView2;
import com.jwt.calpol.views.TextViewPlus;
import com.jwt.calpolireland.R;

public final class SoothersFragment extends BaseFragment
  implements CPSoundService.PositionListener, CPSoundButtonView2.PlaybackListener
{
  SoothersAdapter songAdapter;
  CPSoundButtonView2 soundButton;
  CPSoundService soundService;
  /**
   * The item click listener sets this so that the next position reported by the service is ignored
   * once, instead of overwriting the user's choice.
   */
  boolean skipNextSelection;
  /**
   * A value of -1 means no song has been chosen; otherwise it is a list position, where 1 is the
   * first song.
   */
  int selectedPosition = -1;
  private ServiceConnection serviceConnection;
  private String[] songNames;
  private ListView songList;
  
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    Analytics.trackScreen("soothers");
    ViewGroup root = (ViewGroup)super.onCreateView(inflater, container, savedInstanceState);
    ((ViewGroup)root.findViewById(R.id.fragment_content_box)).setVisibility(View.GONE);
    // The standard content box is hidden, and the soothers layout is inflated into the alternative
    // box instead.
    ViewGroup contentBox = (ViewGroup)root.findViewById(R.id.fragment_content_box_alternative);
    inflater.inflate(R.layout.fragment_soothers, contentBox);
    contentBox.setVisibility(View.VISIBLE);
    inflater.inflate(R.layout.fragment_soothers_bottom, (ViewGroup)root.findViewById(R.id.fragment_bottom_box));
    soundButton = ((CPSoundButtonView2)root.findViewById(R.id.cPSoundButtonView1));
    // The button stays disabled until a song is picked in the list, and refreshState applies the
    // change to its appearance.
    soundButton.setEnabled(false);
    soundButton.refreshState();
    soundButton.setPlaybackListener(this);
    soundButton.initialize();
    songNames = getResources().getStringArray(R.array.soothers_song);
    songAdapter = new SoothersAdapter();
    songList = ((ListView)root.findViewById(R.id.listView1));
    LinearLayout localHeader = (LinearLayout)((LayoutInflater)getActivity().getSystemService("layout_inflater")).inflate(R.layout.list_soothers_header, null, false);
    localHeader.setClickable(false);
    // The header takes list position 0, which shifts every song's list position up by one.
    songList.addHeaderView(localHeader);
    songList.setAdapter(songAdapter);
    // Choice mode 1 is single choice.
    songList.setChoiceMode(1);
    songList.setOnItemClickListener(new SoothersItemClickListener(this));
    // soundService stays null until the connection callback runs, so playback calls made before
    // binding completes would fail. Each view binds with a connection of its own.
    serviceConnection = new SoundServiceConnection(this);
    // Flag 1 is BIND_AUTO_CREATE, so the service is created if it is not already running.
    getActivity().bindService(new Intent(getActivity(), CPSoundService.class), serviceConnection, 1);
    return root;
  }
  
  @Override
  public final void onPause()
  {
    super.onPause();
  }
  
  @Override
  public final void onDestroyView()
  {
    // soundService is still null here if the service never connected.
    if (soundService != null) {
      soundService.removeListener(this);
    }
    getActivity().unbindService(serviceConnection);
    // A rebuilt view binds again with a new connection.
    serviceConnection = null;
    super.onDestroyView();
  }
  
  @Override
  public final boolean onBackPressed()
  {
    return false;
  }
  
  @Override
  public final boolean onCloseRequested()
  {
    return false;
  }
  
  @Override
  public final void onStop()
  {
    super.onStop();
    // Playback ends whenever the fragment stops, for example when the app goes to the background.
    stopPlayback();
  }
  
  /**
   * Resets the button to its stopped state and sends a stop action with startService, which does
   * not depend on the binding being complete.
   */
  final void stopPlayback()
  {
    Intent intent = new Intent(getActivity(), CPSoundService.class);
    soundButton.setPlayState(0);
    intent.setAction("stop");
    getActivity().startService(intent);
  }
  
  @Override
  public final void togglePlayback()
  {
    Intent intent = new Intent(getActivity(), CPSoundService.class);
    // The service's own playing flag, not the button state, decides between play and pause.
    if (!soundService.isPlaying())
    {
      intent.setAction("play");
      // The service receives the list position, which includes the header row.
      intent.putExtra("list-position", selectedPosition);
      getActivity().startService(intent);
      soundButton.setPlayState(1);
      // List positions count the header row, sound files do not
      Analytics.trackActionWithParams("soother play", AnalyticsParam.toMap(new AnalyticsParam[] { new AnalyticsParam("ma.soother.name", AssetUtils.getSoundFile(selectedPosition - 1)), new AnalyticsParam("ma.soother.play", "ma.soother.play") }));
      return;
    }
    soundButton.setPlayState(0);
    intent.setAction("pause");
    getActivity().startService(intent);
  }
  
  @Override
  public final void onPositionChanged(int position)
  {
    // A song just picked in the list wins over the next position reported by the service
    if (skipNextSelection) {
      skipNextSelection = false;
    } else {
      selectedPosition = position;
    }
    // The rows are redrawn so each checkbox follows selectedPosition, whichever branch ran.
    songAdapter.notifyDataSetChanged();
  }
  
  /**
   * Adapter over songNames; its positions are song indexes without the header, because ListView
   * adds the header itself.
   */
  public final class SoothersAdapter
    extends BaseAdapter
  {
    private SoothersFragment soothers;
    
    public SoothersAdapter()
    {
      soothers = SoothersFragment.this;
    }
    
    @Override
    public final int getCount()
    {
      return soothers.songNames.length;
    }
    
    @Override
    public final Object getItem(int position)
    {
      // Each item is its own position, so rows are identified only by index.
      return Integer.valueOf(position);
    }
    
    @Override
    public final long getItemId(int position)
    {
      return position;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup container)
    {
      SoothersFragment.SoothersViewHolder holder;
      if (convertView == null)
      {
        // Rows are inflated once and then reused, and the holder kept in the tag avoids repeating
        // the findViewById lookups.
        convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.list_soothers_list, null);
        holder = new SoothersFragment.SoothersViewHolder();
        holder.title = ((TextViewPlus)convertView.findViewById(R.id.songName));
        holder.checkBox = ((CPCheckBox)convertView.findViewById(R.id.cPCheckBox1));
        convertView.setTag(holder);
      }
      else
      {
        holder = (SoothersFragment.SoothersViewHolder)convertView.getTag();
      }
      holder.title.setText(soothers.songNames[position]);
      // The selected position includes the list header
      if (soothers.selectedPosition - 1 == position) {
        holder.checkBox.setChecked(true);
      } else {
        holder.checkBox.setChecked(false);
      }
      return convertView;
    }
  }
  
  /**
   * Caches the views of one list row and is stored in that row view's tag.
   */
  static final class SoothersViewHolder
  {
    TextViewPlus title;
    CPCheckBox checkBox;
  }
}
