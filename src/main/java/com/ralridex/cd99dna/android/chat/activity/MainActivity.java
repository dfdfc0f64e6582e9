/*
 * Home screen that shows a web page and a bottom bar with an NFC-hint button and a scan button.
 * When the stored version differs from the start version, it syncs version data from the server.
 * The update path builds file paths under external storage and matching server URLs, and loads the
 * version list through DataHolder. It hands that list to UpdateManager.checkUpdate together with
 * handler, a MainMessageHandler bound to this activity. It then schedules
 * MainActivityVersionCheckTask on a Timer with the version, ad, block and dialog file locations.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.fetch.DataHolder;
import com.ralridex.cd99dna.android.chy.network.NetworkChecker;
import com.ralridex.cd99dna.android.chy.update2.UpdateManager;
import com.ralridex.cd99dna.android.chy.xml.model.Advertisement;
import com.ralridex.cd99dna.android.chy.xml.model.Version;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends MyIdentifyActivity implements View.OnClickListener {

	private LinearLayout webContainer;
	private WebView mainWebView;

	private TextView titleView;
	private ImageView backView;

	private boolean upgradeChecked = false;

	private ImageView returnView;

	private ImageView scanView;

	private Toast toast;
	/*
	 * 与升级相关信息
	 */
	private boolean updateNetworkAvailable;
	/**
	 * Static, so the last computed directory outlives this instance; it is set only in
	 * syncVersionFiles.
	 */
	private static File appDir;

	static Boolean adShown = false,
			upgradeShown = false;

	public static boolean isForeground = false;

	List<Map<String, Version>> versionList, localVersionList;
	List<Map<String, Advertisement>> adList;

	String encryptedStartVersion;

	NetworkChecker updateChecker;

	int serverBlockVersion, serverAdVersion, serverDialogVersion, localAdVersion,
			localBlockVersion, localDialogVersion;

	/**
	 * Passed to UpdateManager.checkUpdate so its results can reach this activity.
	 */
	Handler handler = new MainMessageHandler(this);

	Timer timer = new Timer();

	TimerTask timerTask = new MainResetTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// 设置标头的内容
		initWebView();

		initViews();

		// When no network is available, syncVersionFiles does nothing even if the versions differ.
		updateNetworkAvailable = new NetworkChecker(this).isNetworkAvailable();

		System.out.println("当地版本号：" + storedTotalVersion);
		System.out.println("服务器版本号：" + startVersion);
		// storedTotalVersion and startVersion come from the base class. The update path runs only when they
		// differ.
		if (!storedTotalVersion.equals(startVersion)) {
			System.out.println("版本开始更新");
			syncVersionFiles();
		} else {
			System.out.println("服务器版本与本地版本一致,不执行更新");
		}

	}

	/**
	 * Does nothing without network. Example: with app_name "X", the version list is cached at
	 * <external storage>/X/xml/version.xml and fetched from serverurl + "/Xml/version_server.xml".
	 * The ad, block and dialog files follow the same pattern.
	 */
	private void syncVersionFiles() {

		if (updateNetworkAvailable) {
			// 获取服务器的URL
			final String serverUrl = resources
					.getString(R.string.serverurl);
			String appName = resources.getString(R.string.app_name);

			// 1）定义 Sdcard文件的引用
			// 创建文件路径
			appDir = new File(Environment.getExternalStorageDirectory() + "/"
					+ appName);
			String sdcardXMLPath = appDir + "/xml";
			String sdcardPicPath = appDir + "/pic";
			File sdcardXMLfile = new File(sdcardXMLPath);
			final String sdcardXMLfilePath = sdcardXMLfile + "/version.xml";
			File versionXMLfile = new File(sdcardXMLfilePath);
			final String sdcardXMLUrl = serverUrl + "/Xml/version_server.xml";

			final String addcardXMLpath = sdcardXMLfile + "/ad.xml";
			final File adXMLfile = new File(addcardXMLpath);
			final String adXMLUrl = serverUrl + "/Xml/ad_server.xml";

			final String blockXMLpath = sdcardXMLfile + "/block.xml";
			final String blockXMLUrl = serverUrl + "/Xml/block_server.xml";
			final String dialogXMLpath = sdcardXMLfile + "/dialog.xml";
			final String dialogXMLUrl = serverUrl + "/Xml/dialog_server.xml";

			System.out.println("sdcardXMLfile is  :" + sdcardXMLfile);

			DataHolder dataHolder = new DataHolder();

			// Without mounted external storage, no file work happens and UpdateManager.updateState
			// is set to 0.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				System.out.println("sdcard存在");
				if (!sdcardXMLfile.exists()) {
					System.out.println("创建xml文件");
					// mkdirs also creates the app directory, since sdcardXMLfile sits two levels
					// below external storage.
					sdcardXMLfile.mkdirs();
				}

				try {
					// createNewFile creates ad.xml only if it is absent and leaves an existing
					// file as it is. An IOException here skips the version load and the timer
					// task.
					if (adXMLfile.createNewFile()) {
						System.out.println("创建adxml");
					} else {
						System.out.println("本地sdcard有adxml");
					}

					versionList = dataHolder.loadVersionsFromFile(
							sdcardXMLfilePath, sdcardXMLUrl);

					// upgradeChecked starts false and is not set in this file, so this block runs
					// on each sync.
					if (!upgradeChecked) {
						System.out.println("进入一个升级判断");
						// 删除apkUrl路径
						File apkUrlXML = new File(sdcardXMLPath + "/apkUrl.xml");
						// Any apkUrl.xml left from an earlier check is deleted before checkUpdate
						// runs.
						if (apkUrlXML.exists()) {
							apkUrlXML.delete();
						} else {
							System.out
									.println("apkUrl xml is not exist");
						}

						if (versionList != null) {
							System.out.println("执行 Update.getInfo");
							UpdateManager.checkUpdate(MainActivity.this,
									versionList, startVersion, storedTotalVersion, false, handler);
						} else {
							// With no version list, checkUpdate is not called and updateState is
							// set to 0 instead.
							UpdateManager.updateState = 0;
						}
					}

					// A new Timer runs MainActivityVersionCheckTask on its own background thread after 100
					// ms, not on the UI thread.
					new Timer()
							.schedule(
									new MainActivityVersionCheckTask(this, versionXMLfile,
											sdcardXMLUrl, sdcardXMLfilePath,
											adXMLUrl, addcardXMLpath,
											blockXMLUrl, blockXMLpath,
											dialogXMLUrl, dialogXMLpath,
											dataHolder, sdcardPicPath), 100L);

				} catch (IOException e) {
					e.printStackTrace();
				}

			} else {
				System.out.println("sdcard不存在");
				UpdateManager.updateState = 0;
			}
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Creates the NFC hint toast on first use and reuses it afterwards. It is re-shown only
		// when its view is not already on screen, so repeated triggers do not stack toasts.
		if (toast == null) {
			showNfcToast();
		} else if (!toast.getView().isShown()) {
			toast.show();
		}
	}

	/**
	 * Does nothing until initWebView has assigned mainWebView.
	 */
	public void loadWebPage(String url) {
		if (mainWebView != null) {
			mainWebView.loadUrl(url);
		}

	}

	/**
	 * Besides the WebView, sets up the title bar and the back button. The page URL carries the
	 * current Date as t, so it differs on every call, plus os=android.
	 */
	private void initWebView() {
		this.titleView = this.findViewById(R.id.tv_Title);

		this.backView = this.findViewById(R.id.imageView_backTV);
		backView.setOnClickListener(new MainCloseListener(this));

		titleView.setText("Veritag防伪溯源");


		this.webContainer = this.findViewById(R.id.mWebView);
		this.mainWebView = this.findViewById(R.id.mainWebView);
		webContainer.setVisibility(View.VISIBLE);
		mainWebView.getSettings().setJavaScriptEnabled(true);
		mainWebView.getSettings().setBuiltInZoomControls(true);
		mainWebView.getSettings().setSupportZoom(true);
		mainWebView.getSettings().setDisplayZoomControls(false);
		mainWebView.getSettings().setUseWideViewPort(true);
		mainWebView.getSettings().setLoadWithOverviewMode(true);
		mainWebView.setWebViewClient(new MainActivityWebViewClient(this));

		String mainUrl = "http://m.veritag.example/"
				+ "/Phone/Index?t=" + new Date() + "&os=android";
		loadWebPage(mainUrl);
	}

	@Override
	public void onClick(View arg0) {
		onButtonClick(arg0);
	}


	/**
	 * Inflates the custom toast layout with the hint string and shows it for the long duration at
	 * the bottom, offset 180 pixels up. The Toast is kept in toast for reuse.
	 */
	private void showNfcToast() {
		// 显示 NFC 提示的 Toast
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast,
				(ViewGroup) findViewById(R.id.toast_layout_root));

		TextView text = layout.findViewById(R.id.toasttext);
		text.setText(R.string.show_nfc_str);

		toast = new Toast(this);
		toast.setGravity(Gravity.BOTTOM, 0, 180);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}


	/**
	 * bottom_return shows the NFC hint toast the same way onRestart does; bottom_scan opens
	 * CaptureActivity.
	 */
	private void onButtonClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.bottom_return:
				if (toast == null) {
					showNfcToast();
				} else if (!toast.getView().isShown()) {
					toast.show();
				}
				break;
			case R.id.bottom_scan:
				intent.setClass(this, CaptureActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {

		Log.d("MainActivity", "MainActivity  onDestroy");

		super.onDestroy();
	}

	/**
	 * Both bottom buttons use this activity as listener, so clicks go through onClick to
	 * onButtonClick.
	 */
	private void initViews() {
		// 4. imageView 的点击事件
		this.returnView = this.findViewById(R.id.bottom_return);

		this.scanView = this.findViewById(R.id.bottom_scan);

		this.returnView.setOnClickListener(this);

		this.scanView.setOnClickListener(this);

	}
}
