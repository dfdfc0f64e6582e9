/*
 * Wraps one Camera behind synchronized methods so that the UI and the decode code can share it.
 * The expected order is openDriver, startPreview, then repeated requestPreviewFrame calls (each
 * delivers a single frame), then stopPreview before closeDriver. The width and height captured in
 * openDriver tag every delivered frame. The previewing flag makes repeated start or stop calls
 * harmless, and closeDriver clears it.
 */
package com.ralridex.cd99dna.android.chy.barcode.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/** Opens the back camera, shows its preview on the screen's surface and hands single preview frames to the decoder. */
public final class CameraManager {
	private final Context context;
	private Camera camera;
	private boolean previewing;
	private int width, height;

	public CameraManager(Context context) {
		this.context = context;
	}

	public synchronized void openDriver(SurfaceHolder holder) throws IOException {
		// A second openDriver call reuses the open camera; it only rebinds the surface and rereads
		// the preview size.
		if (camera == null) {
			camera = Camera.open();
			// Camera.open returns null when the device has no back-facing camera.
			if (camera == null) throw new IOException("no camera");
		}
		camera.setPreviewDisplay(holder);
		Camera.Size size = camera.getParameters().getPreviewSize();
		width = size.width;
		height = size.height;
	}

	public synchronized boolean isOpen() {
		return camera != null;
	}

	public synchronized void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
			previewing = false;
		}
	}

	public synchronized void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public synchronized void stopPreview() {
		if (camera != null && previewing) {
			// Clearing the one-shot callback first drops any pending frame request instead of
			// letting it fire after the stop.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/** The next preview frame goes to handler as message what (arg1 = width, arg2 = height, obj = the NV21 bytes). */
	public synchronized void requestPreviewFrame(final Handler handler, final int what) {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				public void onPreviewFrame(byte[] data, Camera c) {
					handler.obtainMessage(what, width, height, data).sendToTarget();
				}
			});
		}
	}

	public synchronized void setTorch(boolean on) {
		if (camera != null) {
			Camera.Parameters p = camera.getParameters();
			p.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(p);
		}
	}

	/** The whole preview frame as a luminance source (the Y plane of NV21). */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int w, int h) {
		// The crop is the whole frame at (0,0,w,h) with no mirroring; for example, a 640x480 frame
		// gives a 640x480 source.
		return new PlanarYUVLuminanceSource(data, w, h, 0, 0, w, h, false);
	}
}
