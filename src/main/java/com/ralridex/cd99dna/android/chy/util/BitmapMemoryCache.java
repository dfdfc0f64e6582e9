/*
 * Volley image cache backed by an LRU map of bitmaps, keyed by request key.
 */
package com.ralridex.cd99dna.android.chy.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class BitmapMemoryCache implements com.android.volley.toolbox.ImageLoader.ImageCache {

	private LruCache<String, Bitmap> lruCache;

	public BitmapMemoryCache(){
		// The budget is one eighth of the heap in KB, matching sizeOf; a 64 MB heap gives 8192 KB.
		int maxSize=(int)(Runtime.getRuntime().maxMemory()/1024)/8;
		lruCache=new BitmapLruCache(this,maxSize);
	}

	@Override
	public Bitmap getBitmap(String key) {
		return lruCache.get(key);
	}

	@Override
	public void putBitmap(String key, Bitmap value) {
		lruCache.put(key, value);
	}

}
