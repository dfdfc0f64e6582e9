package uk.co.senab.photoview;

import android.view.View;

/**
 * Stand-in for PhotoView's PhotoViewAttacher (uk.co.senab.photoview): only its tap listener
 * interface is used; {@link PhotoView} reports the taps.
 */
public class PhotoViewAttacher {

	public interface OnPhotoTapListener {
		/** x and y are the tap's place as fractions (0..1) of the shown photo's width and height. */
		void onPhotoTap(View view, float x, float y);

		void onOutsidePhotoTap();
	}
}
