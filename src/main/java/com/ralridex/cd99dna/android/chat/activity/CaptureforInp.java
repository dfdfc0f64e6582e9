/*
 * Runs a camera barcode scanner for inspection work and sends recognised codes on for submission.
 * onCreate reads the UserId extra, builds the views and the CameraManager, and checks that GPS is
 * on. onResume either starts the camera at once or waits for surfaceCreated; initCamera5 then
 * opens the driver and creates the CaptureActivityHandler. Each decoded code arrives in
 * handleDecodeResult, which shows a loading dialog and passes the text to processScannedCode. That
 * method starts InspectionSubmitTask on a new thread when the text contains a fixed scan-service
 * URL prefix, and otherwise restarts the preview. The bottom tab buttons open sibling activities
 * with the same UserId and finish this one.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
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
import com.ralridex.cd99dna.android.chy.db.DatabaseHelper;
import com.ralridex.cd99dna.android.chy.barcode.camera.CameraManager;
import com.ralridex.cd99dna.android.chy.barcode.result.ResultHandler;
import com.ralridex.cd99dna.android.chy.barcode.core.DialogFinishListener;
import com.ralridex.cd99dna.android.chy.barcode.core.InactivityTimer;
import com.ralridex.cd99dna.android.chy.barcode.core.ViewfinderView;
import com.ralridex.cd99dna.android.chy.barcode.core.CaptureActivityHandler;
import com.ralridex.cd99dna.android.chy.util.LoadingDialogUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class CaptureforInp extends MyIdentifyActivity implements SurfaceHolder.Callback {
	/**
	 * Decode loop handler. It is null from onPause until initCamera5 runs again, so callers that
	 * may run in between check it first.
	 */
	private CaptureActivityHandler captureHandler;
	/**
	 * True between surfaceCreated and surfaceDestroyed. onResume and onPause use it to decide
	 * between starting the camera directly and waiting on the surface callback.
	 */
	private boolean hasSurface;
	private InactivityTimer inactivityTimer;
	private ScanMode sourceMode;
	/**
	 * Set by each decode and cleared by resetResultView. The back key uses it to tell whether
	 * there is a result to dismiss.
	 */
	private Result lastResult;
	private Collection<BarcodeFormat> decodeFormats;
	private String characterSet;
	private String barcodeFormat;
	private String displayContents;
	private Dialog loadingDialog2;
	private LocationManager locationManager3;
	private TelephonyManager telephonyManager;
	private CameraManager cameraManager;
	private ViewfinderView viewfinderView;
	private DatabaseHelper dbHelper;
	private SQLiteDatabase database;
	private ImageView captureButton;
	private ImageView nfcButton;
	private ImageView checkTaskButton;
	private ImageView patrolButton;
	String deviceId;
	String userId;
	String cardSerial;
	String statusText;
	String messageText;
	String resultText;
	String stateFlag = "0";
	Location location;
	Instrumentation instrumentation = new Instrumentation();
	String nfcInspectionUrl = "http://m.scanservice.example/PhoneWebAPI/NfcInspection";
	private final int messageQuit = 2;
	private final int messageCapture = 4;
	private final int messageRetry = 5;
	/**
	 * Request code for the location settings screen; onActivityResult matches it as case 9.
	 */
	private final int requestGpsSettings = 9;
	public Handler handler4 = new InpResultHandler(this);
	private TextView titleView;
	private Toast toast5 = null;

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return captureHandler;
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_captureforinp);
		initData();
		initViews();
		bindClickListeners();
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		cameraManager = new CameraManager(getApplication());
		viewfinderView = findViewById(R.id.viewfinder_view2);
		viewfinderView.setCameraManager(cameraManager);
		checkGpsEnabled();
	}

	/**
	 * Opens the location settings screen when the GPS provider is off. When the user returns,
	 * onActivityResult or onRestart repeats the check and shows only a toast.
	 */
	public void checkGpsEnabled() {
		// 检查GPS是否开启，未开启则跳转到定位设置页
		locationManager3 = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (!locationManager3.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			Toast.makeText(this, "请开启GPS导航", Toast.LENGTH_SHORT).show();
			Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			startActivityForResult(i, requestGpsSettings);
		}
	}

	// 底部四合一页面点击跳转响应
	private void bindClickListeners() {
		nfcButton.setOnClickListener(this);
		checkTaskButton.setOnClickListener(this);
		patrolButton.setOnClickListener(this);
	}

	// 初始化底部按钮与标题Bar内的相关控件
	private void initViews() {
		nfcButton = findViewById(R.id.captureinp_iv_nfc);
		checkTaskButton = findViewById(R.id.captureinp_iv_checktask);
		patrolButton = findViewById(R.id.captureinp_iv_patrol);
		captureButton = findViewById(R.id.captureinp_iv_capture);
		captureButton.setBackgroundResource(R.drawable.btn_tab_code_p2x);
		titleView = findViewById(R.id.common_title_TV_left2);
		titleView.setOnClickListener(new InpCloseListener(this));
	}

	/**
	 * Must run before initViews and before any scan. userId is read from the launching intent's
	 * extras and is forwarded by every tab in onClick.
	 */
	private void initData() {
		Bundle extras = getIntent().getExtras();
		userId = extras.getString("UserId");
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		locationManager3 = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		deviceId = telephonyManager.getDeviceId();
		loadingDialog2 = LoadingDialogUtil.createLoadingDialog(this);
	}

	/**
	 * Schedules the scan beep on a Timer 100 ms later, so playback does not block this call.
	 */
	public void processScannedCode(String address) {
		// 播放扫码提示音
		MediaPlayer mediaPlayer;
		mediaPlayer = MediaPlayer.create(this, R.raw.qrcode);
		Timer exitTimer = new Timer();
		exitTimer.schedule(new InpBeepTask(this, mediaPlayer), 100);
		System.out.println("开始发声音22");
		System.out.println("进入showDialog函数");
		dismissProgressDialog();
		System.out.println("msg = " + address);
		// Only texts containing the scan-service prefix are submitted. The loading dialog stays up
		// while InspectionSubmitTask runs. Any other text closes the dialog, shows a toast and
		// resumes scanning.
		if (address.contains("http://m.scanservice.example/B?s=")) {
			System.out.println("进入 scanservice");
			new Thread(new InspectionSubmitTask(this, address)).start();
		} else {
			loadingDialog2.dismiss();
			showToastMessage("该产品不属于本公司保修范围");
			captureHandler.restartPreview();
		}
	}

	/**
	 * Each call opens a new helper and stores it in dbHelper and database, so closeDatabases
	 * closes only the most recent one. barcode, planid and gps are written to the patrolname,
	 * plandate and patroldate columns respectively.
	 */
	final void savePatrolRecord(String barcode, String planid, String gps) {
		// 得到可写的数据库对象
		dbHelper = new DatabaseHelper(this);
		database = dbHelper.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("patrolname", barcode);
		contentValues.put("plandate", planid);
		contentValues.put("patroldate", gps);
		String nullColumnHack = null;
		database.insert("patrolrecord", nullColumnHack, contentValues);
	}

	// 写入记录表
	final void saveInspectionRecord() {
		// 得到可写的数据库对象
		dbHelper = new DatabaseHelper(this);
		database = dbHelper.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		// 序列号
		contentValues.put("icsn", cardSerial);
		// 用户名
		contentValues.put("userid", userId);
		contentValues.put("type", 0);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.hs");
		contentValues.put("date", format.format(new Date()));
		// gps位置
		contentValues.put("gps", "");
		String nullColumnHack = null;
		database.insert("patrolinfo", nullColumnHack, contentValues);

		// 验证数据表中数据
		Cursor cursor = database.rawQuery("select * from patrolinfo", null);
		while (cursor.moveToNext()) {
			Log.d("MainActivity","CapInp --> NetworkRecord -->  "+ cursor.getString(cursor.getColumnIndex("icsn")) + " "
							+ cursor.getString(cursor.getColumnIndex("userid")) + " "
							+ cursor.getString(cursor.getColumnIndex("type")) + " "
							+ cursor.getString(cursor.getColumnIndex("date")) + " "
							+ cursor.getString(cursor.getColumnIndex("gps")));
		}
		cursor.close();

	}

	// 复用同一个Toast显示提示文字
	private void showToastMessage(String address) {
		if (toast5 == null) {
			toast5 = Toast.makeText(getApplicationContext(), address, Toast.LENGTH_SHORT);
		} else {
			toast5.setText(address);
		}
		toast5.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("capture onresume");
		// Clearing the handler first makes initCamera5 build a fresh CaptureActivityHandler after
		// the one quit in onPause.
		captureHandler = null;
		lastResult = null;
		resetResultView();
		SurfaceView surfaceView = findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		System.out.println("hasSurface is :" + hasSurface);
		System.out.println("inactivityTimer is :" + inactivityTimer);
		// If the surface is already there, initCamera5 runs here. Otherwise surfaceCreated will
		// run it once, because hasSurface is still false.
		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera5(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		inactivityTimer.onResume();
		sourceMode = ScanMode.NONE;
		decodeFormats = null;
	}

	@Override
	protected void onPause() {
		System.out.println("capture onpause");
		// The decode handler is quit before closeDriver, so it stops before the camera driver is
		// released.
		if (captureHandler != null) {
			captureHandler.quit();
			captureHandler = null;
		}
		inactivityTimer.onPause();
		cameraManager.closeDriver();
		// The callback is removed only when no surface exists. In that case onResume registered it
		// and it is still waiting for surfaceCreated.
		if (!hasSurface) {
			SurfaceView surfaceView = findViewById(R.id.preview_view);
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			surfaceHolder.removeCallback(this);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		Log.d("MainActivity","CaptureforInp     ---->    onDestroy");
		inactivityTimer.shutdown();
		dismissProgressDialog();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// flag stays true for volume up (24) and volume down (25), so those keys switch the torch
		// and are consumed instead of changing the volume.
		boolean flag = true;
		switch (keyCode) {
		case 24: {
			cameraManager.setTorch(true);
			break;
		}
		case 25: {
			cameraManager.setTorch(false);
			break;
		}
		// Back finishes with RESULT_CANCELED in ZXING_LINK mode. In NONE mode with a shown result,
		// it clears the result and asks the handler to restart the preview. In any other case it
		// falls through to default and the superclass handles the key.
		case 4: {
			if (sourceMode == ScanMode.ZXING_LINK) {
				setResult(RESULT_CANCELED);
				finish();
				break;
			} else if (sourceMode == ScanMode.NONE && lastResult != null) {
				resetResultView();
				if (captureHandler != null) {
					captureHandler.sendEmptyMessage(R.id.restart_preview);
				}
				break;
			}
		}
		default: {
			flag = super.onKeyDown(keyCode, event);
		}
		}
		return flag;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A null holder is only logged here; initCamera5 then throws IllegalStateException for it.
		if (holder == null) {
			Log.e("MainActivity", "*** WARNING *** surfaceCreated() gave us a null surface!");
		}
		// The guard stops a second surfaceCreated from opening the camera again.
		if (!hasSurface) {
			hasSurface = true;
			initCamera5(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		System.out.println("holder is :" + holder);
		hasSurface = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	private static ParsedResult parseResult(Result rawResult) {
		return ResultParser.parseResult(rawResult);
	}

	private String extractQuery(String url) {
		String trimmed = url.trim().toLowerCase();
		String[] queryArry = trimmed.split("[?]");
		if (trimmed.length() > 1 && queryArry.length > 1 && queryArry[1] != null) {
			return queryArry[1];
		}
		return null;
	}

	/**
	 * Gets all query string key value pairs as a map.
	 * 
	 * @return Query string key/value pairs.
	 */
	public Map<String, String> parseQueryParams(String url) {
		Map<String, String> map = new HashMap<String, String>();
		String query = extractQuery(url);
		if (query != null) {
			String[] queryPairs = query.split("[&]");
			for (String queryString : queryPairs) {
				String[] queryParts = queryString.split("[=]");
				if (queryParts.length > 1) {
					map.put(queryParts[0], queryParts[1]);
				} else {
					if (!queryParts[0].isEmpty()) {
						map.put(queryParts[0], "");
					}
				}
			}
		}
		return map;
	}

	/**
	 * The loading dialog is made non-cancelable so the user cannot dismiss it while the decode is
	 * handled. Either the decode is submitted or the dialog is closed again below.
	 */
	public void handleDecodeResult(Result rawResult, Bitmap barcode) {
		loadingDialog2.setCancelable(false);
		loadingDialog2.show();
		Map<ResultMetadataType, Object> xxx = rawResult.getResultMetadata();
		System.out.println(xxx.values());
		System.out.println(xxx.keySet());
		System.out.println("Info = " + rawResult.getBarcodeFormat().toString());
		inactivityTimer.onActivity();
		this.lastResult = rawResult;
		ResultHandler resultHandler = new ResultHandler(parseResult(rawResult));
		// 赋值给全局变量
		barcodeFormat = rawResult.getBarcodeFormat().toString();
		displayContents = resultHandler.getDisplayContents().toString();
		Log.d("scanner", "rawResult.getBarcodeFormat().toString():" + rawResult.getBarcodeFormat().toString());
		Log.d("scanner", "resultHandler.getType().toString():" + resultHandler.getType().toString());
		Log.d("scanner", "resultHandler.getDisplayContents():" + resultHandler.getDisplayContents());
		// Only a decode that carries a bitmap is forwarded to processScannedCode; otherwise the result
		// is logged, the loading dialog is hidden and the preview restarts.
		if (barcode == null) {
			Log.i("scanner", "rawResult.getBarcodeFormat().toString():" + rawResult.getBarcodeFormat().toString());
			Log.i("scanner", "resultHandler.getType().toString():" + resultHandler.getType().toString());
			Log.i("scanner", "resultHandler.getDisplayContents():" + resultHandler.getDisplayContents());
			loadingDialog2.dismiss();
			if (captureHandler != null) {
				captureHandler.restartPreview();
			}
		} else {
			processScannedCode(resultHandler.getDisplayContents().toString());
		}
	}

	/**
	 * Called from both onResume and surfaceCreated. The isOpen check makes the later of the two
	 * return without reopening the camera. characterSet is never assigned in this class, so it is
	 * passed as null.
	 */
	private void initCamera5(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		if (cameraManager.isOpen()) {
			Log.w("MainActivity", "initCamera() while already open -- late SurfaceView callback?");
			return;
		}
		try {
			cameraManager.openDriver(surfaceHolder);
			// Creating the handler starts the preview, which can also throw a
			// RuntimeException.
			if (captureHandler == null) {
				captureHandler = new CaptureActivityHandler(this, decodeFormats, characterSet,
						cameraManager);
			}
		} catch (IOException ioe) {
			Log.w("MainActivity", ioe);
			showCameraErrorDialog();
		} catch (RuntimeException e) {
			Log.w("MainActivity", "Unexpected error initializing camera", e);
			showCameraErrorDialog();
		}
	}

	private void showCameraErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage(getString(R.string.msg_camera_framework_bug));
		// Both the button and cancelling the dialog use DialogFinishListener, so the dialog is
		// closed the same way either way.
		builder.setPositiveButton(R.string.confirm, new DialogFinishListener(this));
		builder.setOnCancelListener(new DialogFinishListener(this));
		builder.show();
	}

	/**
	 * Makes the viewfinder visible again and forgets the last result, so the back key no longer
	 * treats a result as shown.
	 */
	private void resetResultView() {
		viewfinderView.setVisibility(View.VISIBLE);
		lastResult = null;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	final void dismissLoadingDialog2() {
		if (loadingDialog2 != null) {
			loadingDialog2.dismiss();
		}
	}

	/**
	 * Each close is skipped when no record has been saved yet and the field is still null.
	 */
	final void closeDatabases() {
		if (database != null) {
			database.close();
		}

		if (dbHelper != null) {
			dbHelper.close();
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 如果GPS没打开则弹出一次提示
		if (!locationManager3.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			Toast.makeText(this, "请开启GPS导航", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 从定位设置页返回
		case 9: {
			if (!locationManager3.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				Toast.makeText(this, "请开启GPS导航", Toast.LENGTH_SHORT).show();
			}
		}
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each tab starts its own activity with the UserId extra and finishes this one.
		case R.id.captureinp_iv_nfc:
			startActivity(new Intent(this, InspectionActivity.class).putExtra("UserId", userId));
			finish();
			break;
		case R.id.captureinp_iv_patrol:
			Intent patrolIntent = new Intent(this, WPatrolLogActivity.class);
			Bundle extras3 = new Bundle();
			extras3.putString("UserId", userId);
			patrolIntent.putExtras(extras3);
			startActivity(patrolIntent);
			finish();
			break;
		case R.id.captureinp_iv_checktask:
			Intent taskIntent = new Intent(this, CheckTaskActivity.class);
			Bundle extras = new Bundle();
			extras.putString("UserId", userId);
			taskIntent.putExtras(extras);
			startActivity(taskIntent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Chooses the back-key behaviour. onResume resets it to NONE each time the activity resumes.
	 */
	enum ScanMode {
		ZXING_LINK, NONE
	}
}
