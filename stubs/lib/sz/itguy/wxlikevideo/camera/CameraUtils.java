package sz.itguy.wxlikevideo.camera;

import android.hardware.Camera;

/**
 * Stand-in for the WxLikeVideo recorder library's CameraUtils (sz.itguy.wxlikevideo.camera):
 * picks and opens a camera through Android's Camera API.
 */
public class CameraUtils {
	/** The back camera's id, or 0 when there is none. */
	public static int getCameraId() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
			Camera.getCameraInfo(id, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
				return id;
		}
		return 0;
	}

	/** null when the camera cannot be opened. */
	public static Camera openCamera(int cameraId) {
		try {
			return Camera.open(cameraId);
		} catch (RuntimeException x) {
			return null;
		}
	}
}
