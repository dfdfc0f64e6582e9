/*
 * Queries the media store for image thumbnails, and decodes an image file into a bitmap of an
 * exact requested size.
 */
package com.ralridex.cd99dna.android.chy.ishare.media2;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.File;

public class ThumbnailHelper {

	
	public static Cursor queryThumbnails(Activity activity)
	{
		String[] projection = { MediaStore.Images.Thumbnails.DATA,
				MediaStore.Images.Thumbnails._ID, MediaStore.Images.Thumbnails.IMAGE_ID };
		return activity.managedQuery(
				MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, null,
				null, MediaStore.Images.Thumbnails.IMAGE_ID+" ASC");
	}

	
	public static Bitmap loadScaledBitmap(String path, int wid, int hi)
	{
		Bitmap ret = null;
		
		BitmapFactory.Options o = new BitmapFactory.Options();
		// The first decode reads only the dimensions, so the subsampling factor can be chosen
		// before any pixels are decoded.
		o.inJustDecodeBounds = true;
		
		File file = new File(path);
		if(file.exists())
		{
			BitmapFactory.decodeFile(path, o);
			
			int widthTmp = o.outWidth, heightTmp = o.outHeight;
			int hScale = (int)Math.ceil((float)widthTmp/wid);
			int vScale = (int)Math.ceil((float)heightTmp/hi);
			
			// Subsampling applies only when both dimensions exceed the target, and the larger
			// ratio wins. For example, 1000x600 into 200x200 gives ratios 5 and 3, so 5 is used.
			if(hScale > 1 && vScale > 1)
			{
				if(hScale>vScale)
				{
					o.inSampleSize = hScale;
				}
				else
					o.inSampleSize = vScale;
			}
			
			o.inJustDecodeBounds = false;
			ret = BitmapFactory.decodeFile(path, o);
			
			// The final step stretches the bitmap to exactly wid by hi, ignoring aspect ratio. A
			// missing or undecodable file yields null.
			if(ret != null)
				ret = Bitmap.createScaledBitmap(ret, wid, hi, true);
		}
		 
		
		return ret;
	}
}
