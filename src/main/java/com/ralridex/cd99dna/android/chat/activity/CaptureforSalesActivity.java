/*
 * Scans codes with the camera for the sales flow and, while the screen is in front, also receives
 * NFC intents through foreground dispatch. The CaptureActivityHandler built by initCamera3 calls
 * handleDecode, which passes the decoded text to handleResultText. That method sets scanData, from
 * the s query parameter for texts under the expected link prefix and from the whole text
 * otherwise, then starts SalesMenuLoadTask on a new thread to fetch the second menu. onCreate must
 * run initComponents before initViews, because the viewfinder is bound to the CameraManager
 * created there.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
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

import app.nfc.NfcActivityHelper;

public class CaptureforSalesActivity extends MyBaseActivity implements
		SurfaceHolder.Callback{

	/**
	 * True between surfaceCreated and surfaceDestroyed. It decides whether onResume starts the
	 * camera at once or waits for the callback, and whether onPause must unregister that callback.
	 */
	private boolean hasSurface;

	private InactivityTimer inactivityTimer;

	/**
	 * Created lazily by initCamera3 and dropped in onResume and onPause, so every resume builds a
	 * new handler for the reopened camera.
	 */
	CaptureActivityHandler captureHandler;

	private CameraManager cameraManager;

	private ViewfinderView viewfinderView;

	private Result lastResult;

	/**
	 * decodeResults is reset to null on every resume and salesCode is never assigned here, so both
	 * reach CaptureActivityHandler as null.
	 */
	private Collection<BarcodeFormat> decodeResults;

	private String salesCode;

	Instrumentation instrumentation = new Instrumentation();

	private TextView titleTextView;
	public NfcActivityHelper nfcHelper = null;

	/**
	 * Result of setupForegroundDispatch; onResume and onPause start and stop foreground dispatch
	 * only when it is true.
	 */
	private boolean nfcEnabled = false;

	String secondMenuUrl = "http://m.scanapp.example/PhoneRequest/GetSecondMenu";

	String menuId;
	
	String userId;

	String imei;

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return captureHandler;
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}

	/**
	 * 当前扫描状态，连接或者NONE
	 */

	enum SalesScanState {
		ZXING_LINK, NONE
	}

	/**
	 * onResume sets this only to NONE; the ZXING_LINK branch in onKeyDown closes the screen with
	 * result 0.
	 */
	private SalesScanState scanState;

	private final int resultCodeCancel = 2;

	private final int resultCodeOk = 3;

	private final int resultCodeError = 4;

	Handler mainHandler = new SalesActionHandler(
			this);

	private Toast toast;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_captureforsales);
		initNfc();
		readExtras();
		initComponents();
		initViews();
	}
	
	/**
	 * Foreground dispatch is set up once per activity. When that fails, a short toast asks the
	 * user to switch NFC on and nfcEnabled stays false, so resume and pause skip NFC.
	 */
	private void initNfc() {
		nfcHelper = new NfcActivityHelper(this);
		nfcEnabled = nfcHelper.setupForegroundDispatch();

		if (!nfcEnabled) {
			Toast.makeText(this, "您的NFC模块未打开，请打开", Toast.LENGTH_SHORT).show();
		}
	}

	private void readExtras() {
		menuId = getIntent().getStringExtra("MenuId");
		userId=getIntent().getStringExtra("UserID");
		// TextUtils.isEmpty treats both null and an empty string as missing, so userId is never
		// null after this; menuId and imei may still be null.
		if (TextUtils.isEmpty(userId)) {
			userId = "0";
		}
		imei=getIntent().getStringExtra("Imei");
	}

	private void initComponents() {
		this.hasSurface = false;
		this.inactivityTimer = new InactivityTimer(this);
		this.cameraManager = new CameraManager(getApplication());
	}

	/**
	 * Plays the scan sound 100 ms later on a Timer thread and closes any progress dialog. Both
	 * branches then set scanData and load the second menu; only the way scanData is found differs.
	 */
	public void handleResultText(String msg) {
		// 扫描完毕,播放音效 
		MediaPlayer player = MediaPlayer.create(this, R.raw.qrcode); // 载入音乐
		Timer timer = new Timer(); // 设置定时器
		 // 指定多长时间后执行操作
		timer.schedule(new SalesMusicTask(this,player), 100);
		System.out.println("开始发声音22");
		System.out.println("进入showDialog函数");
		dismissProgressDialog();
		// 判断是否是指定网址的二维码
		Log.d("MainActivity", "msg = " + msg);
		System.out.println("msg = " + msg);
		if (msg.startsWith("http://m.scanapp.example/B")) {
			System.out.println("进入 scanapp");
			// For a link whose query is s=123&x=9, scanData becomes 123; a link with no query or
			// no s key leaves scanData null.
			Map<String, String> map = this.parseQuery(msg);
			scanData = map.get("s");
			this.loadSecondMenu();
		} else {
			//扫描非指定网址
			scanData=msg;
			this.loadSecondMenu();
		}
	}

	/**
	 * 获取二级菜单的数据
	 */
	private void loadSecondMenu() {
		// The menu request runs on a new thread that holds this activity, so the network call
		// stays off the UI thread.
		new Thread(new SalesMenuLoadTask(this)).start();
	}

	/**
	 * 请求产品验证成功后发出的音效提醒
	 */
	void playLongSound(String status) {
		// Only status "1" plays the pass sound, 100 ms later; any other status, including null,
		// plays nothing.
		if ("1".equals(status)) { // 产品验证通过，播放音效
			MediaPlayer player = MediaPlayer.create(this, R.raw.pass); // 载入音乐
			Timer timer = new Timer(); // 设置定时器
			timer.schedule(new SalesAlarmTask(this,player), 100);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on every stop means a return to this flow always creates a fresh activity,
		// which reads the extras and sets up NFC again.
		this.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("capture onresume");
		// Dropping the handler forces initCamera3 to build a new one after onPause quit the old
		// one.
		this.captureHandler = null;
		this.lastResult = null;
		resetPreview();
		SurfaceView surfaceView = findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		System.out.println("hasSurface is :" + hasSurface);
		System.out.println("inactivityTimer is :" + inactivityTimer);
		if (this.hasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists.
			// Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera3(surfaceHolder);
		} else {
			// Install the callback and wait for
			// surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
			// The push-buffer type is needed by older platform versions for camera preview
			// surfaces and is ignored by newer ones.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		this.inactivityTimer.onResume();
		scanState = SalesScanState.NONE;

		decodeResults = null;
		// Dispatch starts after super.onResume and is stopped in onPause before super.onPause, so
		// it is active only while the screen is in front.
		if (nfcEnabled)
			nfcHelper.startForegroundDispatch();
	}

	@Override
	protected void onPause() {
		System.out.println("capture onpause");
		// The handler is quit before the camera driver closes, the reverse of the order
		// initCamera3 creates them in.
		if (captureHandler != null) {
			captureHandler.quit();
			captureHandler = null;
		}
		this.inactivityTimer.onPause();
		this.cameraManager.closeDriver();
		if (!this.hasSurface) {
			SurfaceView surfaceView = findViewById(R.id.preview_view);
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			surfaceHolder.removeCallback(this);
		}
		if (nfcEnabled)
			nfcHelper.stopForegroundDispatch();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		this.inactivityTimer.shutdown();
		dismissProgressDialog();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// state starts true, so the torch keys and the handled back cases consume the event; a
		// back press in NONE with no shown result falls through to the parent.
		boolean state = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (scanState == SalesScanState.ZXING_LINK) {
				setResult(0);
				finish();
				break;
			}
			if (scanState == SalesScanState.NONE && lastResult != null) {
				resetPreview();
				if (captureHandler != null) {
					captureHandler.sendEmptyMessage(R.id.restart_preview);
				}
				break;
			}
			// 其他情况交给父类处理
		default:
			state = super.onKeyDown(keyCode, event);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			cameraManager.setTorch(false);
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			cameraManager.setTorch(true);
			break;
		}
		return state;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A null holder is only logged here; initCamera3 then throws IllegalStateException for it.
		if (holder == null) {
			Log.e("MainActivity",
					"*** WARNING *** surfaceCreated() gave us a null surface!");
		}
		// The flag stops a repeated callback from opening the camera twice.
		if (!hasSurface) {
			hasSurface = true;
			initCamera3(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		System.out.println("holder is :" + holder);
		hasSurface = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	private static ParsedResult convertResult(Result rawResult) {
		return ResultParser.parseResult(rawResult);
	}

	/**
	 * Pairs are split on '&' and then '='. For a?s=123&x&y= the map is s→123, x→"" and y→"", since
	 * split drops the trailing empty piece. Empty pieces such as the one before a leading '&' are
	 * skipped, a repeated key keeps its last value, and k=a=b keeps only a.
	 */
	public Map<String, String> parseQuery(String s) {
		String query = this.extractQuery(s);
		Map<String, String> map = new HashMap<>();
		if (query != null) {
			String[] pars = query.split("[&]");
			for (String x : pars) {
				String[] p = x.split("[=]");
				if (p.length > 1) {
					map.put(p[0], p[1]);
				} else {
					if (!"".equals(p[0]))
						map.put(p[0], "");
				}
			}
		}
		return map;
	}

	/**
	 * Only the text between the first and second '?' is returned, so abc?q=1?z gives q=1. A text
	 * with no '?' gives null, and parseQuery then returns an empty map.
	 */
	private String extractQuery(String s) {
		s = s.trim();
		String[] arr = s.split("[?]");
		if ((s.length() > 1) && (arr.length > 1) && (arr[1] != null)) {
			return arr[1];
		}
		return null;
	}

	private String rawResult;

	private String displayContents;

	String scanData;

	/**
	 * Logs the format, type and text at debug level on every decode, then repeats them at info
	 * level when the bitmap is null. Only a decode with a bitmap reaches handleResultText. The
	 * rawResult field stores the format name, not the Result.
	 */
	public void handleDecode(Result rawResult, Bitmap barcode) {
		rawResult.getResultMetadata();
		inactivityTimer.onActivity();
		this.lastResult = rawResult;
		ResultHandler resultHandler = new ResultHandler(
				convertResult(rawResult));
		this.rawResult = rawResult.getBarcodeFormat().toString();
		this.displayContents = resultHandler.getDisplayContents().toString();
		Log.d("alex", "rawResult.getBarcodeFormat().toString():"
				+ rawResult.getBarcodeFormat().toString());
		Log.d("alex", "resultHandler.getType().toString():"
				+ resultHandler.getType().toString());
		Log.d("alex", "resultHandler.getDisplayContents():"
				+ resultHandler.getDisplayContents());

		if (barcode == null) {
			Log.i("alex", "rawResult.getBarcodeFormat().toString():"
					+ rawResult.getBarcodeFormat().toString());
			Log.i("alex", "resultHandler.getType().toString():"
					+ resultHandler.getType().toString());
			Log.i("alex", "resultHandler.getDisplayContents():"
					+ resultHandler.getDisplayContents());

		} else {
			this.handleResultText(resultHandler.getDisplayContents().toString());
		}
	}

	/**
	 * An open camera is left alone with a warning; otherwise the driver opens on the holder and
	 * the handler is built once. Any IOException or RuntimeException shows the error dialog
	 * instead of crashing.
	 */
	private void initCamera3(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		if (cameraManager.isOpen()) {
			Log.w("MainActivity",
					"initCamera() while already open -- late SurfaceView callback?");
		} else {
			try {
				cameraManager.openDriver(surfaceHolder);
				if (captureHandler == null) {
					captureHandler = new CaptureActivityHandler(
							this, decodeResults, salesCode,cameraManager);
				}
			} catch (IOException ioe) {
				Log.w("MainActivity", ioe);
				showCameraError();
			} catch (RuntimeException e) {
				// Barcode Scanner has seen crashes in the wild of this variety:
				// java.?lang.?RuntimeException: Fail to connect to camera
				// service
				Log.w("MainActivity", "Unexpected error initializing camera", e);
				showCameraError();
			}
		}
	}

	private void showCameraError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage(getString(R.string.msg_camera_framework_bug));
		builder.setPositiveButton(R.string.confirm,
				new DialogFinishListener(this));
		builder.setOnCancelListener(new DialogFinishListener(this));
		builder.show();
	}

	/**
	 * Clearing lastResult tells onKeyDown that no result is on screen, so the next back press goes
	 * to the parent.
	 */
	private void resetPreview() {
		viewfinderView.setVisibility(View.VISIBLE);
		lastResult = null;
	}

	public void refreshViewfinder() {
		viewfinderView.drawViewfinder();
	}

	/**
	 * Only the left title text gets a listener here, handled by SalesCloseListener.
	 */
	private void initViews() {
		viewfinderView = findViewById(R.id.viewfinder_view2);
		viewfinderView.setCameraManager(cameraManager);
		titleTextView = findViewById(R.id.common_title_TV_left2);
		titleTextView.setOnClickListener(new SalesCloseListener(this));
	}
}
