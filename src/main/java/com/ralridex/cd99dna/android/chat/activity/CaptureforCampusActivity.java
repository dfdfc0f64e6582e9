/*
 * Runs a camera barcode scanner: a CaptureActivityHandler delivers decoded results to
 * handleDecode, and handleScannedText plays a beep, reduces the text to a lookup key in scanResult
 * and starts CampusMenuRequestTask on a new thread. The camera follows the lifecycle. onResume
 * either initialises it at once, when the preview surface already exists, or waits for
 * surfaceCreated. onPause quits the handler and closes the driver, so each resume builds a fresh
 * handler. hasSurface is shared by the lifecycle and surface callbacks to pick which path runs,
 * and onStop finishes the activity once it leaves the screen.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.barcode.camera.CameraManager;
import com.ralridex.cd99dna.android.chy.barcode.core.DialogFinishListener;
import com.ralridex.cd99dna.android.chy.barcode.core.InactivityTimer;
import com.ralridex.cd99dna.android.chy.barcode.core.ViewfinderView;
import com.ralridex.cd99dna.android.chy.barcode.result.ResultHandler;
import com.ralridex.cd99dna.android.chy.barcode.core.CaptureActivityHandler;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * 校园活动二维码扫描
 */
public class CaptureforCampusActivity extends MyBaseActivity implements
		SurfaceHolder.Callback {
	Instrumentation instrumentation = new Instrumentation();
	String secondMenuUrl = "http://m.labelco.example/PhoneRequest/GetSecondMenu";

	/**
	 * Read from the launching intent's "MenuId" and "UserID" extras in readIntentExtras; each is
	 * null when its extra is absent.
	 */
	String userId, menuId;
	String scanResult;// 扫描到的结果
	/**
	 * onResume sets NONE and onKeyDown reads it to decide what Back does; ZXING_LINK makes Back
	 * cancel and finish.
	 */
	enum ScanState {
		ZXING_LINK,
		NONE
	}

	private CaptureforCampusActivity.ScanState state;
	private CameraManager cameraManager;
	/**
	 * Only ever null in this class, as is characterSet, so CaptureActivityHandler is built with
	 * null formats and a null character set.
	 */
	private Collection<BarcodeFormat> decodeFormats; // 条码格式
	/**
	 * True between surfaceCreated and surfaceDestroyed; onResume and onPause use it to choose
	 * between starting the camera directly and relying on the surface callback.
	 */
	private boolean hasSurface;
	private String characterSet;
	/**
	 * Set by handleDecode and cleared by resetViewfinder; a non-null value makes Back restart the
	 * preview instead of handing the key on.
	 */
	private Result lastResult; // 扫描后的结果
	private ViewfinderView viewfinderView; // 扫描界面
	private TextView titleView; // 关闭的TextView
	private InactivityTimer inactivityTimer;
	private String barcodeFormat;
	private String displayContents;
	private final int decodeSucceededId = 1;
	private final int decodeFailedId = 2;
	private final int returnScanResultId = 3;
	private final int launchProductSearchId = 4;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_captureforcampus);
		// Order matters: bindViews gives cameraManager to the viewfinder, so initComponents must
		// create it first, and both need the layout set above.
		readIntentExtras();
		initComponents();
		bindViews();
	}

	private void readIntentExtras() {
		menuId = this.getIntent().getStringExtra("MenuId");
		userId = this.getIntent().getStringExtra("UserID");

	}

	private void initComponents() {
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		cameraManager = new CameraManager(this.getApplication());
	}

	/**
	 * 判定扫描的地址是否是系统内指定的
	 * 
	 * @param msg
	 */
	public void handleScannedText(String msg) {

		// 播放捡到二维码的声音
		MediaPlayer metalMediaPlayer = MediaPlayer.create(this,
				R.raw.qrcode);
		// The beep plays from a TimerTask 100 ms later rather than inline; each scan creates its
		// own Timer and MediaPlayer.
		final Timer timer = new Timer();

		timer.schedule(new CampusBeepTask(CaptureforCampusActivity.this,
				metalMediaPlayer), 100);
		System.out.println("开始发声音22");
		System.out.println("进入showDialog函数");
		dismissProgressDialog();
		Log.d("MainActivity", "msg = " + msg);
		System.out.println("msg = " + msg);

		// Text with the fixed URL prefix is reduced to its s query parameter, e.g. a matching URL
		// ending in "?s=AB12&t=1" gives "AB12", or null when s is absent; any other text is looked
		// up whole.
		if (msg.startsWith("http://m.labelco.example/B")) {
			System.out.println("进入 labelco");
			Map<String, String> params = parseQueryParams(msg);
			scanResult = (String) params.get("s");
			startLookupThread();
		} else {
			scanResult = msg;
			startLookupThread();
		}

	}

	/**
	 * 在后台线程中处理扫描结果
	 */
	private void startLookupThread() {
		// A new thread is started for every scan so the lookup runs off the UI thread; both
		// callers set scanResult before calling this.
		new Thread(new CampusMenuRequestTask(CaptureforCampusActivity.this))
				.start();

	}

	/**
	 * Plays the pass sound, again via a Timer 100 ms later, only when msg is exactly "1"; any
	 * other value, null included, does nothing.
	 */
	final void handleVerifyResult(String msg) {

		if ("1".equals(msg)) {
			MediaPlayer metalMediaPlayer = MediaPlayer
					.create(this, R.raw.pass);
			final Timer timer = new Timer();

			timer.schedule(new CampusBeepRepeatTask(
					CaptureforCampusActivity.this, metalMediaPlayer), 100);

		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on stop means leaving the screen ends this instance; coming back goes through
		// onCreate again.
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("capture onresume");
		// Cleared so initCamera4 builds a new CaptureActivityHandler; the previous one was quit in
		// onPause.
		captureHandler = null;
		lastResult = null;
		resetViewfinder();
		SurfaceView surfaceView = findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		System.out.println("hasSurface is :" + hasSurface);
		System.out.println("inactivityTimer is :" + inactivityTimer);
		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.

			initCamera4(surfaceHolder);

		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);

			// deprecated setting, but required before Android 3.0
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		inactivityTimer.onResume();
		state = CaptureforCampusActivity.ScanState.NONE;

		decodeFormats = null;
	}

	@Override
	protected void onPause() {
		System.out.println("capture onpause");
		// The handler is quit and dropped here; onResume always creates a new one when the camera
		// reopens.
		if (captureHandler != null) {
			captureHandler.quit();
			captureHandler = null;
		}

		inactivityTimer.onPause();
		cameraManager.closeDriver();
		// The callback is removed only when no surface exists; while the surface lives it stays
		// registered so surfaceDestroyed can still clear hasSurface.
		if (!hasSurface) {
			SurfaceView surfaceView = findViewById(R.id.preview_view);
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			surfaceHolder.removeCallback(this);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		dismissProgressDialog();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		switch (keyCode) {
		// With ZXING_LINK, Back cancels and finishes. With NONE and a pending lastResult, it
		// resets the overlay, restarts the preview and consumes the key. Otherwise control falls
		// through into default and the base class handles it.
		case KeyEvent.KEYCODE_BACK: {

			if (state == CaptureforCampusActivity.ScanState.ZXING_LINK) {
				setResult(RESULT_CANCELED);
				finish();
				break;
			}

			if (state == CaptureforCampusActivity.ScanState.NONE
					&& lastResult != null) {
				resetViewfinder();
				if (captureHandler != null) {
					captureHandler
							.sendEmptyMessage(R.id.restart_preview);
				}
				break;
			}
		}
		default: {
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		// Volume keys switch the torch on or off and return true, so the volume itself is not
		// changed.
		case KeyEvent.KEYCODE_VOLUME_UP: {
			cameraManager.setTorch(true);
			break;
		}
		case KeyEvent.KEYCODE_VOLUME_DOWN: {
			cameraManager.setTorch(false);
			break;
		}
		}
		return handled;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A null holder is only logged; initCamera4 below then throws IllegalStateException for
		// it.
		if (holder == null) {
			Log.e("MainActivity",
					"*** WARNING *** surfaceCreated() gave us a null surface!");
		}
		// Stops a repeated surfaceCreated from initialising the camera a second time while
		// hasSurface is already true.
		if (!hasSurface) {
			hasSurface = true;
			initCamera4(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		System.out.println("holder is :" + holder);
		// Cleared so the next onResume waits for surfaceCreated instead of using a destroyed
		// surface.
		hasSurface = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	// 获取扫描结果

	private static ParsedResult parseResult(Result rawResult) {
		return ResultParser.parseResult(rawResult);
	}

	// 扫描结果解析：取出查询字符串
	private String extractQuery(String rawResult) {
		// Trims, splits on '?' and returns the piece after the first '?': "a?s=1&t" gives "s=1&t",
		// "a?b?c" gives "b", and "a" or "a?" gives null because split drops trailing empty
		// strings.
		rawResult = rawResult.trim();
		String[] sqn = rawResult.split("[?]");
		return rawResult.length() > 1 && sqn.length > 1 && sqn[1] != null ? sqn[1]
				: null;
	}

	// 扫描结果解析：拆分查询参数
	public Map<String, String> parseQueryParams(String rawResult) {
		Map<String, String> map = new HashMap<String, String>();

		// Each &-separated pair becomes an entry, a pair without '=' maps to "", and only the text
		// before a second '=' is kept: "x?s=1&t&u=2=3" gives s=1, t="", u=2. A repeated key keeps
		// its last value.
		String query = extractQuery(rawResult);

		if (query != null) {
			String[] params = query.split("[&]");
			for (int i = 0; i < params.length; i++) {
				String[] kv = params[i].split("[=]");
				if (kv.length > 1) {
					map.put(kv[0], kv[1]);
				} else {
					if (kv[0] != "") {
						map.put(kv[0], "");
					}
				}
			}
		}

		return map;
	}

	public void handleDecode(Result rawResult, Bitmap barcode) {
		Map<ResultMetadataType, Object> data = rawResult.getResultMetadata();
		System.out.println(data.values());
		System.out.println(data.keySet());
		System.out.println("Info = " + rawResult.getBarcodeFormat().toString());
		inactivityTimer.onActivity();
		// Storing the result lets a later Back press restart the preview.
		lastResult = rawResult;
		ResultHandler resultHandler = new ResultHandler(parseResult(rawResult));
		barcodeFormat = rawResult.getBarcodeFormat().toString();
		displayContents = resultHandler.getDisplayContents().toString();

		Log.d("robin", "rawResult.getBarcodeFormat().toString():"
				+ rawResult.getBarcodeFormat().toString());
		Log.d("robin", "resultHandler.getType().toString():"
				+ resultHandler.getType().toString());
		Log.d("robin", "resultHandler.getDisplayContents():"
				+ resultHandler.getDisplayContents());

		// Without a barcode bitmap the result is only logged and no lookup starts; with one, the
		// parsed display text goes to handleScannedText.
		if (barcode == null) {
			Log.i("robin", "rawResult.getBarcodeFormat().toString():"
					+ rawResult.getBarcodeFormat().toString());
			Log.i("robin", "resultHandler.getType().toString():"
					+ resultHandler.getType().toString());
			Log.i("robin", "resultHandler.getDisplayContents():"
					+ resultHandler.getDisplayContents());

		} else {
			handleScannedText(resultHandler.getDisplayContents().toString());
		}

	}

	// 初始化摄像头
	private void initCamera4(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		// When the camera is already open, nothing is reopened and no handler is created.
		if (cameraManager.isOpen()) {
			Log.w("MainActivity",
					"initCamera() while already open -- late SurfaceView callback?");
			return;
		}
		try {
			cameraManager.openDriver(surfaceHolder);
			// The handler is created only after openDriver succeeds, so on either failure
			// captureHandler stays null and getHandler returns null.
			if (captureHandler == null) {
				captureHandler = new CaptureActivityHandler(this,
						decodeFormats, characterSet, cameraManager);
			}

		} catch (IOException ioe) {
			Log.w("MainActivity", ioe);
			showCameraError();
		} catch (RuntimeException e) {

			Log.w("MainActivity", "Unexpected error initializing camera", e);
			showCameraError();
		}
	}

	private void showCameraError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage(getString(R.string.msg_camera_framework_bug));
		// Confirming and cancelling the dialog both go through DialogFinishListener.
		builder.setPositiveButton(R.string.confirm,
				new DialogFinishListener(this));
		builder.setOnCancelListener(new DialogFinishListener(this));
		builder.show();
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * Null between onPause and a successful camera init, so callers must check it.
	 */
	public Handler getHandler() {
		return captureHandler;
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}

	/**
	 * Clearing lastResult means the next Back press is handed to the base class rather than
	 * restarting the preview.
	 */
	private void resetViewfinder() {
		viewfinderView.setVisibility(View.VISIBLE);
		lastResult = null;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	CaptureActivityHandler captureHandler;
	/**
	 * Created when the activity is constructed, apart from the camera lifecycle that recreates
	 * captureHandler.
	 */
	Handler handler = new CampusResultHandler(this);
	private Toast toast = null;

	// 绑定页面控件
	private void bindViews() {
		// Needs the layout and cameraManager to exist first; the left title text view closes
		// through CampusCloseListener.
		viewfinderView = findViewById(R.id.viewfinder_view2);
		viewfinderView.setCameraManager(cameraManager);
		titleView = findViewById(R.id.common_title_TV_left2);
		titleView.setOnClickListener(new CampusCloseListener(this));
	}
}
