/*
 * Runs a barcode scanner on top of CaptureActivity: overridden getters hand base-class code this
 * subclass's viewfinder, camera manager and CaptureActivityHandler, and handleDecode passes
 * decoded text to processScannedCode. Text with the fixed URL prefix starts EngProductQueryTask on
 * a new thread with the whole URL, and anything else shows a warranty toast and restarts the
 * preview. onResume starts the camera at once or waits for surfaceCreated, using hasSurface3,
 * which it shares with the surface callbacks. onPause quits the handler and closes the driver.
 * Bottom-bar clicks go through onClick to handleClick, and onStop finishes the activity.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.barcode.camera.CameraManager;
import com.ralridex.cd99dna.android.chy.barcode.core.CaptureActivityHandler;
import com.ralridex.cd99dna.android.chy.barcode.core.DialogFinishListener;
import com.ralridex.cd99dna.android.chy.barcode.core.InactivityTimer;
import com.ralridex.cd99dna.android.chy.barcode.core.ViewfinderView;
import com.ralridex.cd99dna.android.chy.barcode.result.ResultHandler;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public final class CaptureforEngActivity extends CaptureActivity implements
		SurfaceHolder.Callback {
	Instrumentation instrumentation = new Instrumentation();

	/**
	 * Built from the base class's simple name, so log lines from this activity carry the tag
	 * CaptureActivity.
	 */
	public static final String TAG2 = CaptureActivity.class.getSimpleName();

	String menuId;
	String scanUrl;
	/**
	 * engineerUid is read from the "engineerUid" extra in onCreate.
	 */
	String userId, engineerUid;

	/**
	 * onResume sets NONE and onKeyDown reads it; ZXING_LINK makes Back cancel and finish.
	 */
	enum ScanState {
		ZXING_LINK,
		NONE
	}

	private CaptureforEngActivity.ScanState state;
	private CameraManager cameraManager3;
	private Collection<BarcodeFormat> decodeFormats2; // 条码格式
	/**
	 * True between surfaceCreated and surfaceDestroyed; onResume uses it to decide whether to
	 * start the camera directly, and onPause to decide whether to remove the surface callback.
	 */
	private boolean hasSurface3;
	private String characterSet2;
	/**
	 * Set by handleDecode and cleared by showViewfinder; non-null makes Back restart the preview.
	 */
	Result lastResult; // 扫描后的结果
	private ViewfinderView viewfinderView3; // 扫描界面
	private TextView titleView; // 关闭的TextView
	private InactivityTimer inactivityTimer3;
	private String barcodeFormat;
	private String displayContents3;
	private final int decodeSucceededId = 1;
	private final int decodeFailedId = 2;
	private final int returnScanResultId = 3;
	private final int launchProductSearchId = 4;
	private final int productFoundId = 5;
	private final int lookupFailedId = 6;
	private final int scanRestartId = 7;
	CaptureActivityHandler captureHandler3;
	Handler handler3 = new EngResultHandler(this);
	private Toast toast4 = null;
	private ImageView returnButton2, scanButton2, genuineButton, settingButton;

	/**
	 * These overrides make base-class code work with this class's own camera objects rather than
	 * any the base class holds.
	 */
	@Override
	public ViewfinderView getViewfinderView() {
		return viewfinderView3;
	}

	@Override
	public Handler getHandler() {
		return captureHandler3;
	}

	@Override
	public CameraManager getCameraManager() {
		return cameraManager3;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.captureforeng);
		// getExtras() returns null when the intent carries no extras, so this screen must be
		// launched with an extras bundle.
		engineerUid = this.getIntent().getExtras().getString("engineerUid");

		hasSurface3 = false;
		inactivityTimer3 = new InactivityTimer(this);

		// cameraManager3 must exist before the viewfinder is given it below.
		cameraManager3 = new CameraManager(this.getApplication());
		viewfinderView3 = findViewById(R.id.viewfinder_view2);
		viewfinderView3.setCameraManager(cameraManager3);

		titleView = findViewById(R.id.common_title_TV_left2);
		titleView.setOnClickListener(new EngCloseListener(this));

		initCloseButton();
		initBottomBar();

	}

	@Override
	public void processScannedCode(String url) {

		// 播放捡到二维码的声音
		MediaPlayer metalMediaPlayer = MediaPlayer.create(this, R.raw.qrcode);
		// The beep plays from a TimerTask 100 ms later; each scan makes a new Timer and
		// MediaPlayer.
		final Timer timer = new Timer();

		timer.schedule(new EngBeepTask(CaptureforEngActivity.this,
				metalMediaPlayer), 100);
		System.out.println("开始发声音22");
		System.out.println("进入showDialog函数");
		dismissProgressDialog();
		System.out.println("msg = " + url);

		// Only text with the fixed prefix is queried, and the task receives the full URL, not a
		// parsed parameter.
		if (url.startsWith("http://m.labelco.example/B")) {
			System.out.println("进入 labelco");

			new Thread(new EngProductQueryTask(CaptureforEngActivity.this, url))
					.start();
		} else {
			// The toast says the product is not covered by the company's warranty; restarting the
			// preview lets scanning continue.
			showToastMessage("该产品不属于本公司保修范围");
			captureHandler3.restartPreview();

		}
	}

	private void showToastMessage(String content) {
		// One Toast is reused, so a later message replaces the shown text instead of queueing
		// another toast.
		if (toast4 == null) {
			toast4 = Toast
					.makeText(getApplicationContext(), content,
							Toast.LENGTH_SHORT);
		} else {
			toast4.setText(content);

		}
		toast4.show();

	}

	/**
	 * Does nothing; the close action on this screen is the titleView listener set in onCreate.
	 */
	@Override
	public void initCloseButton() {

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on stop ends this instance once it leaves the screen; coming back goes through
		// onCreate again.
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("capture onresume");
		// Nulled so initCamera2 builds a fresh handler; the previous one was quit in onPause.
		captureHandler3 = null;
		lastResult = null;
		showViewfinder();
		SurfaceView surfaceView = findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		System.out.println("hasSurface is :" + hasSurface3);
		System.out.println("inactivityTimer is :" + inactivityTimer3);
		if (hasSurface3) {
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera2(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
			// deprecated setting, but required before Android 3.0
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		inactivityTimer3.onResume();
		state = CaptureforEngActivity.ScanState.NONE;
		decodeFormats2 = null;
	}

	@Override
	protected void onPause() {
		System.out.println("capture onpause");
		// The handler is quit and dropped here; onResume creates a new one when the camera
		// reopens.
		if (captureHandler3 != null) {
			captureHandler3.quit();
			captureHandler3 = null;
		}

		inactivityTimer3.onPause();
		cameraManager3.closeDriver();
		// Removed only when no surface exists, so while the surface lives surfaceDestroyed can
		// still clear hasSurface3.
		if (!hasSurface3) {
			SurfaceView surfaceView = findViewById(R.id.preview_view);
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			surfaceHolder.removeCallback(this);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer3.shutdown();
		dismissProgressDialog();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		switch (keyCode) {
		// Back with ZXING_LINK cancels and finishes. With NONE and a pending lastResult it
		// restarts the preview and consumes the key. Otherwise it falls through into default for
		// the base class.
		case KeyEvent.KEYCODE_BACK: {

			if (state == CaptureforEngActivity.ScanState.ZXING_LINK) {
				setResult(RESULT_CANCELED);
				finish();
				break;
			}

			if (state == CaptureforEngActivity.ScanState.NONE
					&& lastResult != null) {
				showViewfinder();
				if (captureHandler3 != null) {
					captureHandler3.sendEmptyMessage(R.id.restart_preview);
				}
				break;
			}
		}
		default: {
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		// Volume keys switch the torch and return true, so the volume is not changed.
		case KeyEvent.KEYCODE_VOLUME_UP: {
			cameraManager3.setTorch(true);
			break;
		}
		case KeyEvent.KEYCODE_VOLUME_DOWN: {
			cameraManager3.setTorch(false);
			break;
		}
		}
		return handled;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A null holder is only logged; initCamera2 then throws IllegalStateException for it.
		if (holder == null) {
			Log.e(TAG2,
					"*** WARNING *** surfaceCreated() gave us a null surface!");
		}
		// Stops a repeated surfaceCreated from initialising the camera twice.
		if (!hasSurface3) {
			hasSurface3 = true;
			initCamera2(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		System.out.println("holder is :" + holder);
		// Cleared so the next onResume waits for surfaceCreated instead of using a destroyed
		// surface.
		hasSurface3 = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	// 获取扫描结果

	private static ParsedResult convertResult(Result rawResult) {
		return ResultParser.parseResult(rawResult);
	}

	// 扫描结果解析：取出查询字符串（转为小写）
	private String extractQueryLowercase(String rawResult) {
		// Lowercases the whole text before splitting, so keys and values come out lowercase:
		// "X?S=AB&T" gives "s=ab&t". Text with nothing after a '?' gives null.
		rawResult = rawResult.trim().toLowerCase();
		String[] sqn = rawResult.split("[?]");
		return rawResult.length() > 1 && sqn.length > 1 && sqn[1] != null ? sqn[1]
				: null;
	}

	// 扫描结果解析：拆分查询参数
	public Map<String, String> parseQueryParams(String rawResult) {
		Map<String, String> map = new HashMap<String, String>();

		// Pairs are split on '&' then '=': "x?s=ab&t&u=1=2" gives s=ab, t="", u=1, and a repeated
		// key keeps its last value.
		String query = extractQueryLowercase(rawResult);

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

	/**
	 * Runs EngBackKeyTask on a new thread, off the UI thread.
	 */
	final void simulateBackKey() {
		Thread backkeyTask = new Thread(new EngBackKeyTask(
				CaptureforEngActivity.this));
		backkeyTask.start();
	}

	@Override
	public void handleDecode(Result rawResult, Bitmap barcode) {
		Map<ResultMetadataType, Object> data = rawResult.getResultMetadata();
		System.out.println(data.values());
		System.out.println(data.keySet());
		System.out.println("Info = " + rawResult.getBarcodeFormat().toString());
		inactivityTimer3.onActivity();
		// Storing the result lets a later Back press restart the preview.
		lastResult = rawResult;
		ResultHandler resultHandler = new ResultHandler(
				convertResult(rawResult));
		barcodeFormat = rawResult.getBarcodeFormat().toString();
		displayContents3 = resultHandler.getDisplayContents().toString();

		Log.d("robin", "rawResult.getBarcodeFormat().toString():"
				+ rawResult.getBarcodeFormat().toString());
		Log.d("robin", "resultHandler.getType().toString():"
				+ resultHandler.getType().toString());
		Log.d("robin", "resultHandler.getDisplayContents():"
				+ resultHandler.getDisplayContents());

		// Without a barcode bitmap the result is only logged; with one, the parsed display text
		// goes to processScannedCode.
		if (barcode == null) {
			Log.i("robin", "rawResult.getBarcodeFormat().toString():"
					+ rawResult.getBarcodeFormat().toString());
			Log.i("robin", "resultHandler.getType().toString():"
					+ resultHandler.getType().toString());
			Log.i("robin", "resultHandler.getDisplayContents():"
					+ resultHandler.getDisplayContents());

		} else {
			processScannedCode(resultHandler.getDisplayContents().toString());
		}

	}

	// 初始化摄像头camera
	private void initCamera2(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		// When the camera is already open, nothing is reopened and no handler is created.
		if (cameraManager3.isOpen()) {
			Log.w(TAG2,
					"initCamera() while already open -- late SurfaceView callback?");
			return;
		}
		try {
			cameraManager3.openDriver(surfaceHolder);
			// Created only after openDriver returns, and only when onResume has cleared the
			// previous handler.
			if (captureHandler3 == null) {
				captureHandler3 = new CaptureActivityHandler(
						this, decodeFormats2, characterSet2, cameraManager3);
			}

		} catch (IOException ioe) {
			// Both failure paths show the camera error dialog through showCameraFailureDialog, and
			// captureHandler3 stays null.
			Log.w(TAG2, ioe);
			showCameraFailureDialog();
		} catch (RuntimeException e) {
			Log.w(TAG2, "Unexpected error initializing camera", e);
			showCameraFailureDialog();
		}
	}

	private void showCameraFailureDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage(getString(R.string.msg_camera_framework_bug));
		builder.setPositiveButton(R.string.confirm,
				new DialogFinishListener(this));
		// Confirming and cancelling both go through DialogFinishListener.
		builder.setOnCancelListener(new DialogFinishListener(this));
		builder.show();
	}

	private void showViewfinder() {
		// Clearing lastResult hands the next Back press to the base class instead of restarting
		// the preview.
		viewfinderView3.setVisibility(View.VISIBLE);
		lastResult = null;
	}

	@Override
	public void playNetworkErrorSound() {
		// Only redraws the viewfinder overlay; nothing is played in this override.
		viewfinderView3.drawViewfinder();

	}

	private void initBottomBar() {
		returnButton2 = findViewById(R.id.bottom_return2);
		scanButton2 = findViewById(R.id.bottom_scan2);
		genuineButton = findViewById(R.id.bottom_genuine2);

		settingButton = findViewById(R.id.bottom_setting2);
		// Login state comes from the "isLogin" flag in the private "temp" preferences, default
		// false; when it is true the settings tab gets the alternate background.
		SharedPreferences sharedPreferences = getSharedPreferences("temp",
				MODE_PRIVATE);
		boolean isLogin = sharedPreferences.getBoolean("isLogin", false);
		System.out.println("isLogin = " + isLogin);
		if (true == isLogin) {
			settingButton
					.setBackgroundResource(R.drawable.btn_tab_setting2x);
		}
		// All four buttons use this activity as their listener, so clicks reach onClick and then
		// handleClick.
		returnButton2.setOnClickListener(this);
		scanButton2.setOnClickListener(this);
		genuineButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
	}

	// 底部按钮点击处理，按钮在本页布局中的 id 带后缀 2
	private void handleClick(View view) {
		Intent intent = new Intent();
		// The scan button has no case and falls to default, so tapping it does nothing. The other
		// three buttons finish this screen, and return first sets
		// CD99DNAActivity.showToastOnResume.
		switch (view.getId()) {
		case R.id.bottom_return2:
			CD99DNAActivity.showToastOnResume = true;
			finish();
			break;
		case R.id.bottom_genuine2:
			intent.setClass(this, ClassicMarketingActivity.class);
			startActivity(intent);

			finish();
			break;
		case R.id.bottom_setting2:

			intent.setClass(this, SettingsActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View arg0) {

		// All button routing lives in handleClick.
		handleClick(arg0);
	}

}
