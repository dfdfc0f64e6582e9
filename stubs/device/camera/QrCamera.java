// Stands in for the phone's camera module (tests and the start): Android's Camera as Robolectric shadows it,
// plus what the device does by itself — the preview surface coming up when the screen shows, and preview frames
// of what the lens sees. show(text) puts a QR code of text in front of the lens: one NV21 preview frame (the
// preview size the camera reports), the code black on white in the luminance plane, handed to the preview callback.
// Use with @Config(shadows = QrCamera.class).
package camera;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.Arrays;

@Implements(Camera.class)
public class QrCamera extends ShadowCamera {
	private static Camera opened;

	@Implementation
	protected static Camera open() {
		// This always opens camera id 0 through ShadowCamera, whereas Android's Camera.open()
		// opens the first back-facing camera and returns null when there is none.
		return opened = ShadowCamera.open(0);
	}

	/** The screen's preview surfaces are created, as when its window comes up on a device. */
	public static void surfacesCreated(Activity activity) {
		create(activity.getWindow().getDecorView());
	}

	private static void create(View v) {
		if (v instanceof SurfaceView) {
			ShadowSurfaceView.FakeSurfaceHolder h = ((ShadowSurfaceView) Shadow.extract(v)).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback cb : new ArrayList<>(h.getCallbacks())) cb.surfaceCreated(h);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) create(((ViewGroup) v).getChildAt(i));
		}
	}

	/** The open camera sees a QR code of text: one preview frame goes to its preview callback. */
	public static void show(String text) throws Exception {
		Camera.Size size = opened.getParameters().getPreviewSize();
		int w = size.width, h = size.height, side = Math.min(w, h) * 3 / 4;
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		byte[] nv21 = new byte[w * h * 3 / 2];
		Arrays.fill(nv21, 0, w * h, (byte) 255);
		Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
		int left = (w - side) / 2, top = (h - side) / 2;
		for (int y = 0; y < side; y++) {
			for (int x = 0; x < side; x++) if (qr.get(x, y)) nv21[(top + y) * w + left + x] = 0;
		}
		((ShadowCamera) Shadow.extract(opened)).invokePreviewCallback(nv21);
	}
}
