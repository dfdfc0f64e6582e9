/*
 * Nothing is drawn until setCameraManager gives it a non-null manager; drawViewfinder just
 * invalidates the view so that onDraw runs. The clear square's side is five eighths of the view's
 * shorter edge, and the square sits in the centre.
 */
package com.ralridex.cd99dna.android.chy.barcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ralridex.cd99dna.android.chy.barcode.camera.CameraManager;

/** Drawn over the camera preview: a dimmed mask with a clear square in the middle where the code is aimed, framed in green. */
public final class ViewfinderView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private CameraManager cameraManager;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCameraManager(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	public void drawViewfinder() {
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (cameraManager == null) return;
		// For example, a 1080×1920 view gives side = 1080*5/8 = 675, left = (1080-675)/2 = 202,
		// top = (1920-675)/2 = 622, right = 877 and bottom = 1297.
		int w = getWidth(), h = getHeight(), side = Math.min(w, h) * 5 / 8;
		int left = (w - side) / 2, top = (h - side) / 2, right = left + side, bottom = top + side;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x60000000);
		// The mask bands stop at left and resume at right + 1 and bottom + 1, so the clear area
		// spans left to right and top to bottom inclusive.
		canvas.drawRect(0, 0, w, top, paint);
		canvas.drawRect(0, top, left, bottom + 1, paint);
		canvas.drawRect(right + 1, top, w, bottom + 1, paint);
		canvas.drawRect(0, bottom + 1, w, h, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(0xFF00FF00);
		canvas.drawRect(left, top, right, bottom, paint);
	}
}
