package sz.itguy.wxlikevideo.views;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Stand-in for the WxLikeVideo recorder library's CameraPreviewView
 * (sz.itguy.wxlikevideo.views): a SurfaceView that shows the camera's preview once its surface
 * exists; the recorder records onto that same surface.
 */
public class CameraPreviewView extends SurfaceView implements SurfaceHolder.Callback {
	private Camera camera;

	public CameraPreviewView(Context context) {
		super(context);
	}

	public CameraPreviewView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCamera(Camera camera, int cameraId) {
		this.camera = camera;
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		// portrait screen: turn the preview by the sensor's mounting angle
		camera.setDisplayOrientation(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
				? (360 - info.orientation % 360) % 360 : info.orientation);
		getHolder().addCallback(this);
	}

	public Camera getCamera() {
		return camera;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException | RuntimeException x) {
			// no preview on this surface; the recorder's start then fails and says so
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
