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
			// An entry weighs rowBytes times height in kilobytes, the unit of the budget, e.g. 100 rows of
			// 4096 bytes count 400.
			return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
		}
	}
