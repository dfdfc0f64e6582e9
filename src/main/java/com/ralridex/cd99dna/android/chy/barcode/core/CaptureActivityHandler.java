/*
 * The handler runs on the main looper and owns a second looper thread named decode, and the two
 * exchange frames and results only through messages. State moves from SUCCESS to PREVIEW when
 * restartPreview asks for a frame and redraws, and back to SUCCESS when a decode succeeds. A
 * failed decode keeps PREVIEW and requests the next frame, so only one frame is ever in flight.
 * DONE, set by quit, makes handleMessage ignore all later results. The activity's two callbacks
 * are looked up by reflection once, in the constructor.
 */
package com.ralridex.cd99dna.android.chy.barcode.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.barcode.camera.CameraManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * The scan screens' decode loop: runs the camera preview, hands one preview frame at a time to a decode thread
 * (zxing core), gives a decoded code to the screen's decode callback with a thumbnail of the frame, and asks for the
 * next frame when nothing was found. R.id.restart_preview (or restartPreview()) scans again after a result.
 */
public final class CaptureActivityHandler extends Handler {
	/**
	 * DECODE and QUIT are sent to decodeHandler; DECODE_SUCCEEDED and DECODE_FAILED come back to
	 * this handler.
	 */
	private static final int DECODE = 1, DECODE_SUCCEEDED = 2, DECODE_FAILED = 3, QUIT = 4;

	private enum State { PREVIEW, SUCCESS, DONE }

	private final CameraManager cameraManager;
	private final Activity activity;
	private final Method decoded, redraw;
	private final Thread decodeThread;
	private Handler decodeHandler;
	private State state;

	/**
	 * activity: the scan screen. Each screen names its two callbacks in its own way: the decoded code goes to
	 * handleDecode(Result, Bitmap) or handleDecodeResult(Result, Bitmap), the viewfinder redraw to
	 * playNetworkErrorSound(), refreshViewfinder() or drawViewfinder().
	 */
	public CaptureActivityHandler(Activity activity, Collection<BarcodeFormat> formats, String charset, CameraManager m) {
		super(Looper.getMainLooper());
		this.cameraManager = m;
		this.activity = activity;
		this.decoded = find(activity, new Class<?>[] {Result.class, Bitmap.class}, "handleDecode", "handleDecodeResult");
		this.redraw = find(activity, new Class<?>[0], "playNetworkErrorSound", "refreshViewfinder", "drawViewfinder");
		final MultiFormatReader reader = new MultiFormatReader();
		Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
		// With null or empty formats, no POSSIBLE_FORMATS hint is set, and MultiFormatReader tries
		// every format it supports.
		if (formats != null && !formats.isEmpty()) hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		if (charset != null) hints.put(DecodeHintType.CHARACTER_SET, charset);
		reader.setHints(hints);
		// The constructor waits on ready until the decode thread has created decodeHandler, so the
		// first frame request has a target; an interrupt ends the wait early.
		final Object ready = new Object();
		decodeThread = new Thread("decode") {
			public void run() {
				Looper.prepare();
				synchronized (ready) {
					// decodeHandler belongs to the decode thread's looper, so decode runs there
					// and never blocks the main thread.
					decodeHandler = new Handler(Looper.myLooper()) {
						public void handleMessage(Message msg) {
							// Looper.quit discards the messages still queued behind QUIT, so
							// frames waiting there are never decoded.
							if (msg.what == QUIT) Looper.myLooper().quit();
							else if (msg.what == DECODE) decode(reader, (byte[]) msg.obj, msg.arg1, msg.arg2);
						}
					};
					ready.notifyAll();
				}
				Looper.loop();
			}
		};
		decodeThread.start();
		synchronized (ready) {
			while (decodeHandler == null) {
				try { ready.wait(); } catch (InterruptedException e) { break; }
			}
		}
		// Starting in SUCCESS lets the restartPreview call below pass its state check and request
		// the first frame.
		state = State.SUCCESS;
		cameraManager.startPreview();
		restartPreview();
	}

	/**
	 * Tries the names in order and returns the first public method, inherited ones included, with
	 * these parameter types. If none exists, construction throws, naming the first candidate.
	 */
	private static Method find(Activity activity, Class<?>[] params, String... names) {
		for (String name : names) {
			try {
				return activity.getClass().getMethod(name, params);
			} catch (NoSuchMethodException e) {
				// try the next name
			}
		}
		throw new IllegalArgumentException(activity.getClass().getName() + " has no " + names[0]);
	}

	private void call(Method m, Object... args) {
		try {
			m.invoke(activity, args);
		} catch (InvocationTargetException e) {
			// Unwraps the callback's own exception so that callers see the original
			// RuntimeException; checked exceptions and Errors are wrapped in a new
			// RuntimeException instead.
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Runs on the decode thread; success and failure both post back to this handler's main-looper
	 * queue.
	 */
	private void decode(MultiFormatReader reader, byte[] data, int width, int height) {
		PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(data, width, height);
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			// The thumbnail is a reduced grayscale copy of the same frame, sized by
			// getThumbnailWidth and getThumbnailHeight.
			int[] pixels = source.renderThumbnail();
			Bitmap thumbnail = Bitmap.createBitmap(pixels, source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
			obtainMessage(DECODE_SUCCEEDED, new Object[] {result, thumbnail}).sendToTarget();
		} catch (ReaderException e) {
			sendEmptyMessage(DECODE_FAILED);
		} finally {
			// The reader keeps the hints set once in the constructor; reset clears the rest of its
			// state after every frame, whether decoding succeeded or failed.
			reader.reset();
		}
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.restart_preview) {
			restartPreview();
		} else if (message.what == DECODE_SUCCEEDED && state == State.PREVIEW) {
			state = State.SUCCESS;
			Object[] r = (Object[]) message.obj;
			call(decoded, r[0], r[1]);
		} else if (message.what == DECODE_FAILED && state == State.PREVIEW) {
			cameraManager.requestPreviewFrame(decodeHandler, DECODE);
		}
	}

	/** Stops the preview and the decode thread; no callback comes after this. */
	public void quit() {
		// DONE is set first, so any result already on its way is ignored by handleMessage.
		state = State.DONE;
		cameraManager.stopPreview();
		decodeHandler.sendEmptyMessage(QUIT);
		try {
			// Waits at most 500 ms for the decode thread. Results it posted before stopping are
			// removed just below.
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			// continue
		}
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
	}

	/** After a result: scan the next preview frame and redraw the viewfinder. */
	public void restartPreview() {
		// Acts only after a success or at construction, so repeated calls while scanning queue no
		// extra frame requests.
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			cameraManager.requestPreviewFrame(decodeHandler, DECODE);
			call(redraw);
		}
	}
}
