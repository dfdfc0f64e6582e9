/*
 * Static helpers for bitmaps: down-sampled decoding from a file, JPEG saving to external storage,
 * size-driven shrinking, matrix scaling and grabbing a video frame. decodeSampledBitmap relies on
 * calculateInSampleSize and compressBitmap relies on scaleBitmap; the others stand alone.
 */
package com.ralridex.cd99dna.android.chy.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * 各种对图片进行处理的静态工具方法的实现
 */
public class BitmapUtil {
	public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		//如果inJustDecodeBounds设为true，decoder将返回null的Bitmap对象，
		//但是内部将填充的outX，outY，outMimeType字段值，这样即使没有消耗内存的情况下也能计算出图像的尺寸和视频类型。
		options.inJustDecodeBounds = true;
		// This first pass only fills outWidth and outHeight; it returns null and allocates no
		// pixels.
		BitmapFactory.decodeFile(path, options);
		// Calculate inSampleSize
		Log.d("MainActivity", "height = " + options.outHeight + " width = " + options.outWidth);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		// The second pass, with the computed inSampleSize, returns the real, reduced bitmap.
		return BitmapFactory.decodeFile(path, options);
	}

	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		Log.d("MainActivity", "height = " + height + " width = " + width);
		// If the image already fits both limits, the factor stays 1 and no pixels are skipped.
		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and width
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			// For example, a 2000x1500 image requested at 500x500 gives a width ratio of 4 and a
			// height ratio of 3; the smaller one, 3, is used.
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			// Choose the smallest ratio as inSampleSize value, this will guarantee
			// a final image with both dimensions larger than or equal to the
			// requested height and width.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}

		return inSampleSize;
	}

	/**
	 * 保存为图片文件
	 */
	public static File saveBitmap(Bitmap bitmap,String filename){
		// mkdir creates only the last directory level; the file is written there under the given
		// name.
		String path = Environment.getExternalStorageDirectory()+"/testtemp/";
		File file;
    	File existfile = new File(path);
        if (!existfile.exists()) {
        	existfile.mkdir();
        }
    	try {
    		file = new File(path+filename);
    		FileOutputStream stream = new FileOutputStream(file);
    		BufferedOutputStream bos = new BufferedOutputStream(stream);
    		// Written as JPEG at quality 80; any exception, such as an unwritable path, makes the
    		// method return null.
    		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
    		bos.flush();
    		bos.close();
    		Log.d("MainActivity", "success");
    	} catch (Exception e) {
    		e.printStackTrace();
    		Log.d("MainActivity", "error");
    		file = null;
    	}
    	return file;
	}

    public static Bitmap compressBitmap(Bitmap bitmap){
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // Encodes at quality 100 only to measure the size in KB; the encoded bytes are then
        // discarded.
        int bit_length = out.toByteArray().length / 1024;// KB

        if(bit_length > 500){
            // Dividing each side by sqrt(rate) cuts the pixel count by rate: 2000 KB gives rate 4,
            // so a 1600x1200 bitmap becomes 800x600.
            double rate = bit_length / 500.0;//需要缩小的倍数
            return BitmapUtil.scaleBitmap(bitmap, bitmap.getWidth()/Math.sqrt(rate), bitmap.getHeight()/Math.sqrt(rate));
        }else{
            // At or under 500 KB the same bitmap object is returned, not a copy.
            return bitmap;
        }
    }

    /**
	 * Description:缩放图片
	 * @param w  要缩放的宽度
	 * @param h  要缩放的高度
	 * @return newBmp  新 Bitmap对象
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, double w, double h) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Each factor is the target size over the current size, e.g. 800 of 1600 gives 0.5;
		// createBitmap then applies filtering.
		float scaleWidth = ((float) w / width);
		float scaleHeight = ((float) h / height);
		Matrix matrix = new Matrix();//定义矩阵对象
		matrix.postScale(scaleWidth, scaleHeight);
		//bitmap——原图片,0,0—图片内截取的起点坐标，width,height—截取的宽度和高度，matrix—处理细节， true—原图不变
		Bitmap newBmp = Bitmap.createBitmap(bitmap,0,0,width,height,matrix,true);
		return newBmp;
	}

    /**
     * 根据文件路径获取本地视频缩略图
     *
     * @param path 视频文件地址,String
     */
    public static Bitmap getVideoFrame(String path) {
        Bitmap bitmap = null;

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // The time is given in microseconds, so this asks for a frame at or near 1 ms; a path
            // that setDataSource rejects leaves the result null.
            bitmap = retriever.getFrameAtTime(TimeUnit.MILLISECONDS.toMicros(1));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }finally {
            try {
                // Released in finally, so the retriever is freed even when setDataSource fails.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }
}
