/*
 * List screen showing the entries of Utils.mItemsMapData, one row each with name, address, phone
 * number, marker icon and a call button. MapListAdapter reads the shared list directly on every
 * call, so its row count and contents follow that list, and it reuses recycled rows through
 * MapListViewHolder tags. Icons come from ImageResources.imageIds at the row's position, the same
 * index the map markers use.
 */
package com.jwt.calpol.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.a.Utils;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.jwt.calpol.data.ImageResources;
import com.jwt.calpol.views.TextViewPlus;
import com.jwt.calpolireland.R;

public final class MapListFragment extends Fragment {
    ImageResources locationItems = new ImageResources();

    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                                   final Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_map_list, container, false);
        final ListView listview = (ListView) v.findViewById(R.id.listView1);
        listview.setAdapter(new MapListAdapter(getActivity()));
        return v;
    }

    public final class MapListAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        @Override
        public final int getCount() {
            return Utils.mItemsMapData.size();
        }

        @Override
        public final Object getItem(final int position) {
            // Returns the position itself, boxed, rather than an entry; getItemId does the same.
            return position;
        }

        @Override
        public final long getItemId(final int position) {
            return position;
        }

        @Override
        public final View getView(final int position, View convertView, final ViewGroup parent) {
            MapListViewHolder holder;

            // A new row is inflated and its views looked up once; a recycled row gets them back
            // from its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_map, null);
                holder = new MapListViewHolder();

                holder.nameView = (TextViewPlus) convertView.findViewById(R.id.list_name);
                holder.addressView = (TextViewPlus) convertView.findViewById(R.id.list_address);
                holder.phoneView = (TextViewPlus) convertView.findViewById(R.id.list_phone_number);
                holder.markerImage = (ImageView) convertView.findViewById(R.id.list_markerImage);
                holder.callButton = (ImageView) convertView.findViewById(R.id.list_call);

                convertView.setTag(holder);
            } else {
                holder = (MapListViewHolder)convertView.getTag();
            }

            // set info
            holder.nameView.setText(Utils.mItemsMapData.get(position).name);
            holder.addressView.setText(Utils.mItemsMapData.get(position).address);
            holder.phoneView.setText(Utils.mItemsMapData.get(position).phoneNumber);
            final ImageView imageView = holder.markerImage;
            int[] images = ImageResources.imageIds;
            // imageIds must be at least as long as mItemsMapData, or rows past its end throw.
            imageView.setImageResource(images[position]);
            // A new listener is set on every bind, so a recycled row's button acts for its current
            // position, not the one it was first built for.
            holder.callButton.setOnClickListener(new CallClickListener(this, position));

            return convertView;
        }

        public MapListAdapter(final Context c) {
            super();
            inflater = LayoutInflater.from(c);
        }
    }

    /**
     * Caches a row's child views on the row itself so they are found once per inflated row.
     */
    static final class MapListViewHolder {
        ImageView callButton;
        ImageView markerImage;
        TextViewPlus nameView;
        TextViewPlus addressView;
        TextViewPlus phoneView;
    }
}
