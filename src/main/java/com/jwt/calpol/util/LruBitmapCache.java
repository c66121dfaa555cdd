package com.jwt.calpol.util;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Implements a bitmap cache based on the LRU model.
 */
final class LruBitmapCache extends LinkedHashMap<String, Bitmap>{

	private ImageLoader owner;
	
	LruBitmapCache(ImageLoader owner, int initialCapacity) {
		// An access-ordered map, so the eldest entry is the one used least recently.
		super(initialCapacity, 0.75F, true);
		this.owner = owner;
	}

	@Override
	protected final boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
		// Determine if there are more items in the cache than specified
		if (this.size() > this.owner.maxCacheSize) {
			// Move the eldest bitmap to the soft cache
			this.owner.softCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));

			// Item was removed from the hard cache
			return true;
		}

		return false;
	}
}
