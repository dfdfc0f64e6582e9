package com.ralridex.cd99dna.android.chy.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

	class BitmapLruCache extends LruCache<String, Bitmap> {
		final BitmapMemoryCache owner;
		BitmapLruCache(BitmapMemoryCache owner, int maxSize) {
			super(maxSize);
			this.owner = owner;
		}

		@Override
		protected int sizeOf(String url, Bitmap bitmap) {
			// An entry weighs rowBytes times height, e.g. 100 rows of 400 bytes count 40000.
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	}
