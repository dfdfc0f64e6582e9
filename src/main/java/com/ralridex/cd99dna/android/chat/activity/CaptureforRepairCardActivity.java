/*
 * Scans codes through the camera for the repair-card flow and routes each decoded text either to a
 * web page or to a background request. onResume and the SurfaceHolder callbacks decide when
 * initCamera6 opens the camera and builds the CaptureActivityHandler, which calls back into
 * handleDecode. handleDecode passes the displayable text on to handleScannedText. Texts under the
 * expected link prefix get an encrypted copy of their query value, plus the static latitude and
 * longitude, appended before WebViewActivity opens them; every other text goes to
 * RepairCardQrCodeRequestTask on a new thread. onPause closes the camera driver, so each resume
 * opens it again.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.app.AlertDialog;
import android.content.Intent;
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
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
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
import com.ralridex.cd99dna.android.chy.crypto.DesUtil;

import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.Timer;

public class CaptureforRepairCardActivity extends MyIdentifyActivity implements
		SurfaceHolder.Callback {
	static int scanCount = 0;

	private ImageView titleBackButton;

	private ImageView backButton;

	private ImageView scanButton;

	/**
	 * ZXING_LINK makes the back key close the screen with result 0, and NONE lets a back press
	 * clear a shown result first; onResume is the only place in this class that sets it, always to
	 * NONE.
	 */
	enum RepairScanState {
		ZXING_LINK, NONE
	}

	/**
	 * True between surfaceCreated and surfaceDestroyed. onResume uses it to choose between opening
	 * the camera at once and waiting for the callback, and onPause uses it to decide whether that
	 * callback is still registered and must be removed.
	 */
	private boolean hasSurface;

	private InactivityTimer inactivityTimer;

	/**
	 * Created lazily by initCamera6 and dropped in onResume and onPause, so each resume gets a
	 * fresh handler bound to the reopened camera; getHandler returns null while none exists.
	 */
	CaptureActivityHandler captureHandler;

	private CameraManager cameraManager;

	private ViewfinderView viewfinderView;

	/**
	 * Most recent decode, set by handleDecode and cleared by resetPreview; a non-null value makes
	 * the back key restart the preview instead of leaving the screen.
	 */
	private Result lastResult;

	/**
	 * decodeFormats is reset to null on every resume and characterSet is never assigned here, so
	 * CaptureActivityHandler always receives null for both.
	 */
	private Collection<BarcodeFormat> decodeFormats;

	private String characterSet;

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return captureHandler;
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}

	private RepairScanState scanState;

	/**
	 * Static and shared by all instances; read when the location suffix is built, so until
	 * something assigns them the URL carries 0.0,0.0.
	 */
	static double latitude = 0.0;

	static double longitude = 0.0;

	private LocationClient locationClient = null;

	private final int resultCodeCancel = 5;

	private final int resultCodeOk = 6;

	private final int resultCodeError = 7;

	String barcodeFormat;

	String displayContents;

	Handler mainHandler = new CaptureRepairHandler(
			this);
	private Toast toast;

	/**
	 * Keeps one Toast for the activity and only swaps its text, showing it again only when it is
	 * not already on screen, so rapid calls update a visible message instead of queueing several.
	 */
	final void showReusedToast(String msg) {
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		if (!toast.getView().isShown()) {
			toast.show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repaircard);
		this.hasSurface = false;
		this.inactivityTimer = new InactivityTimer(this);
		// The CameraManager must exist before the viewfinder is bound to it, and both must exist
		// before onResume, which calls resetPreview on the viewfinder.
		this.cameraManager = new CameraManager(
				getApplication());

		this.viewfinderView = findViewById(R.id.viewfinder_view);
		this.viewfinderView.setCameraManager(cameraManager);
		initViews();
		
		// 百度地图开启
		initLocation();
	}

	/**
	 * 初始化定位.
	 */
	private void initLocation() {
		// The options are applied with setLocOption before the listener is registered and the
		// client's calls run; the client is kept in a field so handleScannedText and onDestroy can
		// reach it again.
		locationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.a(true);
		option.a("bd09ll"); // 设置坐标类型
		option.b(2);
		option.b("LocationDemo");
		option.a(3000);
		locationClient.setLocOption(option);
		locationClient.b(new RepairLocationListener(this));
		locationClient.c();
		locationClient.b();
	}

	/**
	 * <p>
	 * Function : 加载验证界面 验证该公司产品是否是否合法
	 * </p>
	 * <p>
	 * </p>
	 * 
	 * @param status
	 *            验证信息
	 */
	public void handleScannedText(String status) {
		// 扫描完毕,播放音效
		MediaPlayer player = MediaPlayer.create(this, R.raw.qrcode); // 载入音乐
		System.out.println("开始发声音22");

		// The scan sound starts 100 ms later on a Timer thread through RepairMusicTask, not on the
		// calling thread.
		Timer timer = new Timer(); // 设置定时器
		// 指定多长时间后执行操作
		timer.schedule(new RepairMusicTask(this, player), 100);
		System.out.println("进入showDialog函数");

		dismissProgressDialog();

		// 判断是否是指定网址的二维码
		if (status.startsWith("http://m.scanapp.example/B")) {
			System.out.println("能进来吗");
			Intent intent = new Intent();
			System.out.println("匹配原舍：" + status);

			System.out.println("匹配舍是：" + DesUtil.getHostFromUrl(status));
			// Only the expected host gets the extra parameters; any other host under the prefix,
			// or a link without a query, is opened unchanged.
			if (DesUtil.getHostFromUrl(status).equals("m.scanapp.example")) {
				// Location-and-time suffix: with both coordinates still 0.0 it reads
				// &m=(null)-0.0,0.0&t= followed by Date.toString() of the scan moment.
				String tempA = "&m=" + "(null)" + "-" + latitude + ","
						+ longitude + "&t=" + (new Date()).toString();
				System.out.println("tempA:" + tempA);

				String code = null;
				String toEncode = DesUtil.getQueryFromUrl(status);
				if (toEncode != null) {
					// Only the second piece of splitting the whole query on '=' is encrypted: for
					// s=ABC the pieces are s and ABC, so ABC is used; for s=ABC&k=1 the piece is
					// ABC&k.
					String[] split = toEncode.split("=");
					System.out.println("加密前的内容：" + split[1]);

					// 读取URL参数的内容并进行加密，加密后进行字符转换
					String content = new String(split[1]);
					try {
						System.out.println("加密前的内容11：" + content);

						String key = "YOUR_KEY";
						code = DesUtil.encryptDes(content, key);
						System.out.println("加密后的内容11：" + code);

						// The three replacements turn characters that carry meaning in a query
						// string into '-', e.g. ab+c/d== becomes ab-c-d--, so the value can sit in
						// the URL as is.
						String str = new String(code);
						// 将+号转换成-号
						str = str.replace('+', '-');
						// 将/号转换成-号
						str = str.replace('/', '-');
						// 将=号转换成-号
						str = str.replace('=', '-');
						System.out.println("加密后内容为：" + new String(code) + "  正则转换后：  "
								+ str);

						code = str;
						// 播放成功音效
						MediaPlayer player2 = MediaPlayer.create(this,
								R.raw.capturepass); // 载入音乐
						System.out.println("开始发声音22");

						// This second sound is scheduled the same way, 100 ms later, and only
						// after encryption and conversion have succeeded.
						Timer timer2 = new Timer(); // 设置定时器
						timer2.schedule(new RepairChimeTask(this, player2),
								100);

					} catch (Exception e) {
						// If encryption throws, code stays null and the later string concatenation
						// appends the literal text null as the c value.
						e.printStackTrace();
					}
					locationClient.d();
					// The final address is the scanned text, then &c= with the converted code,
					// then the suffix, e.g. <status>&c=ab-c-d--&m=(null)-0.0,0.0&t=...
					String url = status + "&c=" + code + tempA;
					System.out.println("最终网络：" + url);
					intent.putExtra("url", url);
				} else {
					intent.putExtra("url", status);
				}
			} else {
				intent.putExtra("url", status);
			}

			// All three link paths send the address and CaptureActivity.TAG to WebViewActivity in
			// the same way.
			intent.putExtra("activityTag", CaptureActivity.TAG);
			intent.setClass(this, WebViewActivity.class);
			startActivity(intent);
		} else {
			// 开始进入判断体
			System.out.println("开始进入判断体");
			// Non-link texts go to RepairCardQrCodeRequestTask on a new thread, which keeps a
			// reference to this activity, so the request does not run on the UI thread.
			new Thread(new RepairCardQrCodeRequestTask(this)).start();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("capture onresume");
		// Dropping the handler here forces initCamera6 to build a new one, since onPause quit the
		// previous one.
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
			initCamera6(surfaceHolder);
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
		this.scanState = RepairScanState.NONE;

		this.decodeFormats = null;
	}

	@Override
	protected void onPause() {
		System.out.println("capture onpause");
		// The handler is quit and dropped before the camera driver closes, the reverse of the
		// order initCamera6 creates them in.
		if (captureHandler != null) {
			captureHandler.quit();
			captureHandler = null;
		}

		this.inactivityTimer.onPause();
		this.cameraManager.closeDriver();
		// Without a surface, the callback added in onResume is still pending; removing it stops a
		// late surfaceCreated from opening the camera while paused.
		if (!this.hasSurface) {
			SurfaceView surfaceView = findViewById(R.id.preview_view);
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			surfaceHolder.removeCallback(this);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		this.inactivityTimer.shutdown();
		if (locationClient != null) {
			locationClient.d();
		}
		dismissProgressDialog();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// state starts true, so the volume keys and the handled back cases consume the event and
		// only the default path asks the parent. A back press in NONE with no shown result falls
		// through into default.
		boolean state = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (this.scanState == RepairScanState.ZXING_LINK) {
				setResult(0);
				finish();
				break;
			}
			if (this.scanState == RepairScanState.NONE && this.lastResult != null) {
				resetPreview();
				if (this.captureHandler != null) {
					this.captureHandler
							.sendEmptyMessage(R.id.restart_preview);
				}
				break;
			}
			// 其他情况交给父类处理
		default:
			state = super.onKeyDown(keyCode, event);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			// Volume down turns the camera torch off and volume up turns it on, instead of
			// changing the volume.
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
		// A null holder is only logged here; initCamera6 then rejects it with
		// IllegalStateException.
		if (holder == null) {
			Log.e("MainActivity",
					"*** WARNING *** surfaceCreated() gave us a null surface!");
		}
		// The flag stops the camera from being opened twice if the callback fires again before
		// surfaceDestroyed.
		if (!this.hasSurface) {
			this.hasSurface = true;
			initCamera6(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		System.out.println("holder is :" + holder);
		// Clearing the flag makes the next onResume wait for surfaceCreated again.
		this.hasSurface = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	/**
	 * ZXing's ResultParser sorts the raw text into a typed ParsedResult, such as a URI or plain
	 * text, which ResultHandler then formats.
	 */
	private static ParsedResult convertResult(
			Result rawResult) {
		return ResultParser.parseResult(rawResult);
	}

	/**
	 * Records the result for the back key and stores the format name and display text in fields.
	 * Only when a barcode bitmap is present is the text passed on to handleScannedText; a null
	 * bitmap only logs.
	 */
	public void handleDecode(Result rawResult, Bitmap barcode) {
		this.inactivityTimer.onActivity();
		this.lastResult = rawResult;
		ResultHandler resultHandler = new ResultHandler(
				convertResult(rawResult));
		this.barcodeFormat = rawResult.getBarcodeFormat().toString();
		this.displayContents = resultHandler.getDisplayContents().toString();
		if (barcode == null) {
			Log.i("alex", "rawResult.getBarcodeFormat().toString():"
					+ rawResult.getBarcodeFormat().toString());
			Log.i("alex", "resultHandler.getType().toString():"
					+ resultHandler.getType().toString());
			Log.i("alex", "resultHandler.getDisplayContents():"
					+ resultHandler.getDisplayContents());
		} else {
			handleScannedText(resultHandler.getDisplayContents().toString());
		}
	}

	/**
	 * An already open camera is left as is, with a warning. Otherwise the driver is opened on the
	 * holder and the handler is created once. An IOException or RuntimeException from opening
	 * shows the error dialog instead of crashing.
	 */
	private void initCamera6(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		if (this.cameraManager.isOpen()) {
			Log.w("MainActivity",
					"initCamera() while already open -- late SurfaceView callback?");
		} else {
			try {
				this.cameraManager.openDriver(surfaceHolder);
				if (this.captureHandler == null) {
					this.captureHandler = new CaptureActivityHandler(
							this, this.decodeFormats, this.characterSet, this.cameraManager);
				}
			} catch (IOException ioe) {
				Log.w("MainActivity", ioe);
				showCameraError();
			} catch (RuntimeException e) {
				Log.w("MainActivity", "Unexpected error initializing camera", e);
				showCameraError();
			}
		}
	}

	/**
	 * The confirm button and cancelling the dialog are both handled by the same
	 * DialogFinishListener.
	 */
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
	 * Clearing lastResult here is what tells onKeyDown that no result is shown any more.
	 */
	private void resetPreview() {
		this.viewfinderView.setVisibility(View.VISIBLE);
		this.lastResult = null;
	}

	public void refreshViewfinder() {
		this.viewfinderView.drawViewfinder();
	}

	/**
	 * 初始化界面.
	 */
	private void initViews() {
		// The title back image and the bottom back image both finish the activity in onClick; the
		// scan image is registered too, but it reaches only the empty default case.
		titleBackButton = findViewById(R.id.repaircard_capture_titleback);
		titleBackButton.setOnClickListener(this);
		backButton = findViewById(R.id.repaircard_capture_back);
		scanButton = findViewById(R.id.repaircard_capture_scan);
		backButton.setOnClickListener(this);
		scanButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The parent's click handling always runs first, before the two back images close the
		// screen.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.repaircard_capture_titleback:
			finish();
			break;
		case R.id.repaircard_capture_back:
			finish();
			break;
		default:
			break;
		}
	}
}
