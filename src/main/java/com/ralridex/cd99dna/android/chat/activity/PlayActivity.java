/*
 * Hosts a web page for the "练一练" tab and routes the results of image, crop, login and GPS screens
 * back into it. onCreate gathers the user name, location, OS version and device id, configures the
 * WebView, then posts them to the PlayAction endpoint; the response is handled by
 * PlayResponseCallback, which is given this activity. Package-visible fields such as loginUrl,
 * captureFile and changeImageFile hold state between a started activity and its onActivityResult
 * branch, where uploads are handed to the inherited executor. The bottom menu switches to sibling
 * screens and finishes this one.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.util.BitmapUtil;
import com.ralridex.cd99dna.android.chy.util.Logger;
import com.ralridex.cd99dna.android.chy.util.StreamUtil;
import com.ralridex.cd99dna.android.chy.util.UriUtil;
import com.ralridex.cd99dna.android.chy.util.UrlParamUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class PlayActivity extends LocationActivity implements View.OnClickListener {

	WebView webView;
	Handler handler;
	SharedPreferences.Editor prefsEditor;

	public PlayActivity() {
		// The handler is built in the constructor, so it exists before onCreate and is bound to
		// this activity instance.
		handler = new PlayActionHandler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play);
		// initData must run before requestPlayAction, because the request parameters read
		// userName, gps, appVersion and osVersion, which start as null.
		initData();
		initViews();
		requestPlayAction();// 请求网络
	}

	/**
	 * 请求play action页面
	 */
	private void requestPlayAction() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userName);
		params.put("GPS", gps);
		params.put("V", appVersion);
		params.put("osv", osVersion);

		StreamUtil.postForm("http://m.appservice.example/Phone/PlayAction", params, null, new PlayResponseCallback(this));
	}

	private String gps, appVersion, osVersion;
	String deviceId, menuId;
	private String playUrl = "http://m.appservice.example/Phone/PhonePlay?";
	String internetUserId, codeId, verifyInt, checkUrl;
	private boolean isLoggedIn;
	String userName;

	private void initData() {
		prefsEditor = getSharedPreferences("temp", Activity.MODE_PRIVATE).edit();
		isLoggedIn = getSharedPreferences("temp", Activity.MODE_PRIVATE).getBoolean("isLogin", false);
		userName = getSharedPreferences("temp", Activity.MODE_PRIVATE).getString("userName", "");
		// longitude and latitude come from the parent class; with no longitude the server gets
		// "0", otherwise "lon,lat", e.g. "116.4,39.9".
		gps = TextUtils.isEmpty(longitude) ? "0" : longitude + "," + latitude;
		osVersion = "android " + android.os.Build.VERSION.SDK_INT;
		appVersion = "26";
		deviceId = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
		// MenuID is read from playUrl's query string, so menuId is whatever that URL carries for
		// that key.
		Map<String, String> params = UrlParamUtil.parseAllQueryParams(playUrl);
		menuId = params.get("MenuID");
	}

	LinearLayout btnLayout;// 底部菜单栏

	/**
	 * 初始化UI
	 */
	private void initViews() {
		webView = findViewById(R.id.play_webview);

		btnLayout = findViewById(R.id.play_btm_container);
		LinearLayout btnHome = findViewById(R.id.play_btm_home);
		LinearLayout btnGoods = findViewById(R.id.play_btm_goods);
		LinearLayout btnPlay = findViewById(R.id.play_btm_play);
		LinearLayout btnChat = findViewById(R.id.play_btm_chat);
		LinearLayout btnSetting = findViewById(R.id.play_btm_setting);

		btnHome.setOnClickListener(this);
		btnGoods.setOnClickListener(this);
		btnPlay.setOnClickListener(this);
		btnChat.setOnClickListener(this);
		btnSetting.setOnClickListener(this);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setDisplayZoomControls(false);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);

		// JavaScript and wide-viewport overview mode let the page lay out like a desktop page
		// scaled to fit, with pinch zoom but no on-screen zoom buttons.
		webView.setWebViewClient(new PlayWebViewClient(this));
	}

	String loginUrl;
	String changePicUrl, changePicGuid, changePicForUrl, changePicForGuid;
	String imageExt;
	String changeImageExt;
	File captureFile;
	File changeImageFile;

	/**
	 * Each request code is a distinct constant so onActivityResult can tell which started activity
	 * has returned.
	 */
	private final int requestCapture = 1;
	private final int requestPickImage = 8;
	private final int requestLogin = 9;
	private final int requestGpsCheck = 10;
	private final int requestPickCrop = 11;
	private final int requestCropResult = 12;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case requestLogin:
			if (resultCode == Activity.RESULT_OK) {// 登录成功
				userName = data.getStringExtra("userName");
				Logger.info("resultCode == RESULT_OK userName = " + userName);
				// The placeholder "UserId=@userid" in loginUrl is replaced in place, e.g.
				// "...UserId=@userid" becomes "...UserId=abc123", before the page is reloaded;
				// loginUrl must already be set when login is started.
				loginUrl = loginUrl.replace("UserId=@userid", "UserId=" + userName);
				webView.loadUrl(loginUrl);
				Logger.info("replace after LoginUrl = " + loginUrl);
			} else {// 登录失败
				Logger.info("resultCode == RESULT_ERROR");
			}
			break;
		case requestGpsCheck:
			// The GPS provider state is checked again on return from the settings screen, whatever
			// the result code, and the user is only reminded if it is still off.
			boolean gpsOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			if (!gpsOpen) {
				Toast.makeText(this, "请开启GPS导航", Toast.LENGTH_SHORT).show();
			}
			break;
		case requestPickImage:
			if (resultCode == RESULT_OK) {
				String path = UriUtil.getPathFromUri(this, data.getData());
				try {
					File imageFile = new File(path);
					String name = imageFile.getName();
					imageExt = null;
					if (!TextUtils.isEmpty(name)) {
						// The extension is taken from the last dot onward, so "photo.png" gives
						// ".png" and "a.b.jpg" gives ".jpg".
						int pos = name.lastIndexOf(".");
						imageExt = name.substring(pos);
					}
					// The picked image is decoded with 800 and 400 as the sampling bounds,
					// compressed, and saved as "mybitmap"; captureFile then holds the file the
					// upload task sends.
					Bitmap bitmap = BitmapUtil.decodeSampledBitmap(path, 800, 400);
					bitmap = BitmapUtil.compressBitmap(bitmap);
					captureFile = BitmapUtil.saveBitmap(bitmap, "mybitmap");
					Logger.info("myCaptureFile size = " + captureFile.length());
					executor.execute(new UploadPicWithLogTask(this));
				} catch (Exception e) {
					e.printStackTrace();
					Logger.error("onActivityResult ERROR");
				}
			}
			break;
		case requestPickCrop:
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				// A picked image is not uploaded directly; it is first sent to the crop screen,
				// whose result comes back under requestCropResult.
				startCropActivity(uri);
			}
			break;
		case requestCropResult:// 调用系统裁剪以后获取剪切以后的图片
			if (resultCode == RESULT_OK) {
				// The crop intent asks for return-data, so the cropped bitmap arrives as the
				// "data" extra rather than as a file.
				Bitmap bitmap = data.getParcelableExtra("data");
				bitmap = BitmapUtil.compressBitmap(bitmap);
				changeImageFile = BitmapUtil.saveBitmap(bitmap, "changePicFor.jpg");
				String name = changeImageFile.getName();
				changeImageExt = null;
				if (!TextUtils.isEmpty(name)) {
					int pos = name.lastIndexOf(".");
					changeImageExt = name.substring(pos);
				}
				try {
					executor.execute(new PlayUploadPicTask(this));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_btm_home:// 首页
			finish();
			break;
		case R.id.play_btm_goods:// 惠仓库
			startActivity(new Intent(this, ClassicMarketingActivity.class));
			finish();
			break;
		case R.id.play_btm_play:// 点击“练一练”时，再装载webView。
			// The play tab reloads the page in place and returns without finishing, unlike the
			// other tabs, which open another screen and close this one.
			requestPlayAction();
			return;
		case R.id.play_btm_chat:// 沟通
			// isLoggedIn is read once in initData, so a login done elsewhere after onCreate is not
			// seen here; logged-out users go to SettingActivity with "chatLogin" set.
			if (isLoggedIn) {
				Intent intent = new Intent();
				intent.setClass(this, ChatActivity.class);
				startActivity(intent);
				finish();
			} else {
				Intent intent = new Intent(PlayActivity.this, SettingActivity.class);
				intent.putExtra("chatLogin", true);
				startActivity(intent);
				finish();
			}
			finish();
			break;
		case R.id.play_btm_setting:// 设置
			startActivity(new Intent(this, SettingActivity.class));
			finish();
			break;
		}
	}

	@Override
	public void resolveTagIntent(Intent intent, Activity activity) {
	}

	/**
	 * Starts the system crop action with a 1:1 aspect ratio and a 250 by 250 JPEG output, without
	 * face detection.
	 */
	public void startCropActivity(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1); // 宽高的比例
		intent.putExtra("aspectY", 1); // 宽高的比例
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, requestCropResult);
	}

	/**
	 * 播放录入成功提示音
	 */
	void playMusic(String isRight) {
		// Only the exact string "1" plays the sound; null or any other value does nothing.
		if ("1".equals(isRight)) {// 录入通过
			MediaPlayer player = MediaPlayer.create(this, R.raw.pass);
			// The player is started from a Timer task 100 ms later rather than immediately.
			new Timer().schedule(new StartPlayerTask(this, player), 100);
		}
	}

	/**
	 * Removes the WebView databases and then the two cache directories under the files and cache
	 * folders; database errors are logged so the directory cleanup still runs.
	 */
	public void clearWebCache() {
		try {
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}
		File appCacheDir = new File(this.getFilesDir().getAbsolutePath() + "/webcache");
		Logger.error("appCacheDir path=" + appCacheDir.getAbsolutePath());
		File webviewCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");
		Logger.error("webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());
		// 删除webview 缓存目录
		if (webviewCacheDir.exists()) {
			deleteRecursive(webviewCacheDir);
		}
		// 删除webview 缓存 缓存目录
		if (appCacheDir.exists()) {
			deleteRecursive(appCacheDir);
		}
	}

	/**
	 * Deletes depth-first, emptying a directory's children before deleting the directory itself,
	 * because File.delete fails on a non-empty directory.
	 */
	public void deleteRecursive(File fileOrDirectory) {
		Logger.debug("delete file path=" + fileOrDirectory.getAbsolutePath());
		if (fileOrDirectory.exists()) {
			if (fileOrDirectory.isFile())
				fileOrDirectory.delete();
			else if (fileOrDirectory.isDirectory()) {
				File dirs[] = fileOrDirectory.listFiles();
				for (File dir : dirs) {
					deleteRecursive(dir);
				}
			}
			fileOrDirectory.delete();
		} else {
			Logger.error("delete file no exists " + fileOrDirectory.getAbsolutePath());
		}
	}
}
