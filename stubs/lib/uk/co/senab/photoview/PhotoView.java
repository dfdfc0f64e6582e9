package uk.co.senab.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Stand-in for PhotoView (uk.co.senab.photoview.PhotoView): an ImageView that reports taps, on
 * the shown photo or outside it, to an {@link PhotoViewAttacher.OnPhotoTapListener}.
 */
public class PhotoView extends ImageView {
	private PhotoViewAttacher.OnPhotoTapListener tapListener;
	private float downX, downY;

	public PhotoView(Context context) {
		super(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
		tapListener = listener;
	}

	/**
	 * Taps are reported as the finger lifts and nothing zooms; PhotoView zooms on pinch and double
	 * tap and reports a single tap only once it is confirmed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (tapListener == null)
			return super.onTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP
				&& Math.hypot(event.getX() - downX, event.getY() - downY)
						<= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
			performClick();
			tap(event.getX(), event.getY());
		}
		return true;
	}

	private void tap(float x, float y) {
		Drawable d = getDrawable();
		RectF shown = null;
		if (d != null) {
			shown = new RectF(d.getBounds());
			getImageMatrix().mapRect(shown);
			shown.offset(getPaddingLeft(), getPaddingTop());
		}
		if (shown != null && shown.width() > 0 && shown.height() > 0 && shown.contains(x, y))
			tapListener.onPhotoTap(this, (x - shown.left) / shown.width(), (y - shown.top) / shown.height());
		else
			tapListener.onOutsidePhotoTap();
	}
}
