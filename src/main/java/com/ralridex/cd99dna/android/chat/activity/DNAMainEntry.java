/*
 * Home screen that hosts the site's home page in a WebView, with a bottom bar that switches to
 * other activities. onCreate shows a loading dialog, reads device data and login state from the
 * "temp" preferences, builds the views and WebView, starts the XML version sync when the stored
 * total version differs from the start version, loads the home URL and requests the main picture
 * in the background. Login state, user name and the menu JSON are re-read from the same
 * preferences in onRestart and onResume, and a logged-in resume reloads the page and can schedule
 * a timed refresh. Version-check results come back through updateHandler, and a back press must be
 * repeated within three seconds to exit.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.MyApplication;
import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.fetch.DataHolder;
import com.ralridex.cd99dna.android.chy.entity.MenuList;
import com.ralridex.cd99dna.android.chy.network.NetworkChecker;
import com.ralridex.cd99dna.android.chy.util.BadgeUtil;
import com.ralridex.cd99dna.android.chy.util.DeviceUtil;
import com.ralridex.cd99dna.android.chy.util.HttpUtil;
import com.ralridex.cd99dna.android.chy.util.Logger;
import com.ralridex.cd99dna.android.chy.update2.UpdateManager;
import com.ralridex.cd99dna.android.chy.service.GetMessageService;
import com.ralridex.cd99dna.android.chy.service.GetVersionService;
import com.ralridex.cd99dna.android.chy.service.NotificationService;
import com.ralridex.cd99dna.android.chy.xml.model.Advertisement;
import com.ralridex.cd99dna.android.chy.xml.model.Version;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  首页界面
 */
public class DNAMainEntry extends LocationActivity {
	/**sdcard文件夹路径*/
	private static File cacheDir;
	List<Map<String, Advertisement>> adMaps;
	/**
	 * Version entries read by DataHolder in checkXmlUpdate and handed to
	 * UpdateManager.checkUpdate; when null, the upgrade check is skipped and updateState is set to
	 * 0.
	 */
	List<Map<String, Version>> versionMaps;
	List<Map<String, Version>> versionList;
	/**
	 * userName is only read from preferences while isLogin is true; onResume sets it to null when
	 * logged out.
	 */
	String userName, phoneSn, ad_lst_commen_id, ad_sp_commen_id,
			ad_lst_info, ad_sp_info;
	int sw, sh, ad_lst_w, ad_lst_h, ad_sp_w, ad_sp_h;
	WebView webView;
	/**
	 * Re-read from the "temp" preferences in onCreate, onRestart and onResume, so a login made in
	 * another activity shows up when this screen returns.
	 */
	boolean isLogin;
	private boolean networkConnected;
	private ImageView defaultBgView;
	private SharedPreferences tempPrefs;
	/**
	 * jsonTemp holds the stored login response; an empty string means none, and parseMenuList then
	 * leaves menuList as it was.
	 */
	private String jsonTemp,osInfo, gpsLocation;
	// 网页链接参数 AType、MenuID、log
	String aType, menuId, loginFlag;
	// XML 同步用的版本信息
	String encryptedServerVersion, serverVersion;
	List<Map<String, Version>> localVersionMaps;
	int serverAdNo, serverBlockNo, serverDialogNo, localAdNo, localBlockNo, localDialogNo;
	// 菜单地址集合
	List<MenuList> menuList;
	private TelephonyManager telephonyManager;
	private boolean updateNetworkAvailable;
	private NetworkChecker connectionChecker;
	/**
	 * Set to true by loadHomePage whenever the network is available.
	 */
	boolean defaultShown = true;
	/**
	 * Main-thread handler that onResume uses to post MainEntryStartTask after the saved refresh
	 * interval.
	 */
	private Handler refreshHandler = new Handler();
	/**
	 * Gates the UpdateManager.checkUpdate call in checkXmlUpdate; only a message with what == 1
	 * sets it true, and messages 3, -1 and -2 clear it so the next sync checks again.
	 */
	private boolean upgradeChecked;

	// 退出相关
	/**log 标签*/
	public final String logTag = "MainActivity";
	/**
	 * The first back press sets this flag and the exit task clears it 3000 ms later; a second back
	 * press while it is still true exits the app.
	 */
	boolean exitPressed = false;
	boolean exitTimerScheduled = false;
	/**
	 * A single Timer thread runs every scheduled reset task for the back-key flag.
	 */
	private Timer exitTimer = new Timer();

	private String homeUrl = "http://m.mainsite.example/Phone/PhoneDNAIndex";
	private String mainPictureUrl  = "http://m.mainsite.example/PhoneWebAPI/GetMainPicture";
	/**
	 * Makes a 14-character timestamp (year, month, day, hour, minute, second, no separators) that
	 * is sent as the t parameter of every request.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dnamainentry2);
		// The dialog must exist before loadHomePage runs, because loadHomePage shows it when it is
		// not null.
		createAndShowLoadingDialog();
		// Must run before initWebView and loadHomePage: it sets jsonTemp for parseMenuList and
		// sets osInfo, phoneSn and connectionChecker, which the home URL and network check need.
		initDeviceAndLoginInfo();
		initViews();
		initWebView();
		updateXmlIfVersionChanged();
		loadHomePage();
		fetchMainPicture();
	}


	/**
	 * Sends the timestamp and user id to the main-picture API and gives MainPictureSaveCallback
	 * the previously saved MainDefPic value, which is null if none was ever stored.
	 */
	private void fetchMainPicture(){
		SharedPreferences pref = getSharedPreferences("MainPicture",Context.MODE_PRIVATE);
        String mainPicture = pref.getString("MainDefPic",null);
        Logger.log("mainPicture = " + mainPicture);
		String timestamp = dateFormat.format(new Date());

		Map<String,String> paramMap = new HashMap<String, String>();
		paramMap.put("t",timestamp);
        SharedPreferences preUserName = getSharedPreferences("temp", MODE_PRIVATE);
        // Read straight from preferences rather than from the userName field, so a stored name is
        // sent even when isLogin is false; an empty name is sent as "0".
        String userName = preUserName.getString("userName","");
        if(TextUtils.isEmpty(userName)){
            paramMap.put("userid","0");
        }else{
            paramMap.put("userid", userName);
        }
        HttpUtil.getAsync(mainPictureUrl, paramMap, new MainPictureSaveCallback(this, mainPicture));
    }



	/**
	 * 加载首页
	 */
	private void loadHomePage() {
		String timestamp = dateFormat.format(new Date());
		// lon and lat are not declared here, so they are inherited; the position is rebuilt on
		// every load so the latest values go into the URL.
		gpsLocation = lon + "," + lat;

		//获取当前用户ID
		String userId_load = isLogin?userName:"0";
		// Only the logged-in URL carries OS=1. Because osInfo already begins with "&osv=", a
		// logged-out load looks like ?userid=0&t=<14
		// digits>&V=26&osv=android_<sdk>_<model>_<w>_<h>&PhoneSN=<id>&GPS=<lon>,<lat>.
		if(isLogin){
			webView.loadUrl(homeUrl + "?userid=" + userId_load + "&OS=1"
					+ "&t=" + timestamp + "&V=26" + osInfo + "&PhoneSN=" + phoneSn + "&GPS="
					+ gpsLocation);
		}else{
			webView.loadUrl(homeUrl + "?userid=" + userId_load
					+ "&t=" + timestamp + "&V=26" + osInfo + "&PhoneSN=" + phoneSn + "&GPS="
					+ gpsLocation);
		}

		Log.d(logTag,
				"loadWebView() HOME_URL = " + webView.getUrl());
		// The WebView is hidden right after the load is started, and nothing in this method makes
		// it visible again.
		webView.setVisibility(View.GONE);
		// 首先检测是否联网
		networkConnected = connectionChecker.isNetworkAvailable();
		// 若没有联网，显示默认等待界面
		if (!networkConnected) {
			// Offline, the default background image stays visible in place of the page.
			defaultBgView.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		} else {
			defaultShown = true;
		}
		// 若加载提示框已被初始化，则显示
		if (loadingDialog4 != null) {
			loadingDialog4.show();
		}

	}

	/**
	 * storedTotalVersion and startVersion are inherited fields and must be non-null before this
	 * runs; any difference between them, not only a newer server version, starts checkXmlUpdate.
	 */
	private void updateXmlIfVersionChanged() {

		//重新获取网络连接状态
		NetworkChecker obj = new NetworkChecker(this);
  		// Stored in a field because checkXmlUpdate does nothing when this is false, so it must be
  		// set before that call.
  		updateNetworkAvailable = obj.isNetworkAvailable();

		// 检查版本是否需要更新
		Log.d(logTag, "当地版本号：" + storedTotalVersion);
		Log.d(logTag,
				"服务器版本号：" + startVersion);

		// 版本不一致时更新
		if (!storedTotalVersion.equals(startVersion)) {

			Log.d(logTag,
					"版本开始更新");
			checkXmlUpdate();
		} else {
			Log.d(logTag,"服务器版本与本地版本一致,不执行更新");
		}

	}

	@Override
	public void resolveTagIntent(Intent intent, Activity activity) {
	}

	/**
	 * Starts GetMessageService on every launch, whatever the login state.
	 */
	private void initDeviceAndLoginInfo() {
		// 启动消息获取服务
		Intent intent = new Intent(this, GetMessageService.class);
		startService(intent);
		// 初始化屏幕参数
		Logger.log("width = " + DeviceUtil.getWidth(this) + " height = "+ DeviceUtil.getHeight(this));
		String os_model ="";
		if(!TextUtils.isEmpty(Build.MODEL)){
			os_model = Build.MODEL;
		}else{
			os_model = "0";
		}
		// For example, SDK 28, model "ModelX" and a 1080x1920 screen give
		// "&osv=android_28_ModelX_1080_1920"; an empty model is sent as "0".
		osInfo = "&osv=" + "android_" + Build.VERSION.SDK_INT + "_"+os_model+"_" + DeviceUtil.getWidth(this) + "_"
				+DeviceUtil.getHeight(this);
		// 获取网络连接状态接口
		connectionChecker = new NetworkChecker(this);
		networkConnected = connectionChecker.isNetworkAvailable();
		// 获取服务
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// 获取用户设备id
		phoneSn = telephonyManager.getDeviceId();
		// 获取位置参数
		gpsLocation = lon + "," + lat;
		// 获取用户偏好设置
		tempPrefs = getSharedPreferences("temp", Context.MODE_PRIVATE);
		isLogin = tempPrefs.getBoolean("isLogin", false);
		jsonTemp = tempPrefs.getString("jsonTemp", "");
		// 已登录时重新启动信息推送服务
		if (isLogin) {
			userName = tempPrefs.getString("userName", "");
			// The service is stopped and then started again so it is launched with a fresh intent
			// carrying the current UserId.
			stopNotificationService();
			startNotificationService(userName);
		}

	}

    /* 启动信息推送相关服务 */
    private void startNotificationService(String str) {
        Intent intent = new Intent(getApplicationContext(), NotificationService.class);
        intent.putExtra("UserId", str);
        startService(intent);
    }
    /* 停止信息推送相关服务 */
    private void stopNotificationService() {

        stopService(new Intent(getApplicationContext(), NotificationService.class));
    }

 	@SuppressWarnings("deprecation")
	private void initWebView() {
		// 设置WebView属性，能够执行Javascript脚本
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		// 数据库加载
		webView.getSettings().setDatabaseEnabled(true);
		// 开启DOM storage API 功能
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setSaveFormData(false);
        webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.setWebChromeClient(new WebChromeClient());
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// 支持缩放
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);

		// The menu list is parsed before the WebViewClient is installed.
		parseMenuList();
		webView.setWebViewClient(new MainEntryWebViewClient(this));

	}

	// 解析菜单地址列表的Json文件
	private void parseMenuList() {
		// 解析登录返回的JSONObject
		try {
			Log.d(logTag, "isLogin = " + isLogin);
			if (jsonTemp.length() > 0) {
				JSONObject loginMenu = new JSONObject(jsonTemp);

				JSONArray objMenuList = loginMenu.getJSONArray("MenuList");

				menuList = new ArrayList<MenuList>();
				for (int i = 0; i < objMenuList.length(); i++) {
					MenuList getMenu = new MenuList();
					getMenu.setMenuID(objMenuList.getJSONObject(i)
							.get("MenuID").toString());
					getMenu.setURL(objMenuList.getJSONObject(i).get("URL")
							.toString());
					menuList.add(getMenu);
				}
				for (int i = 0; i < menuList.size(); i++) {
					Log.d(logTag, menuList.get(i).getMenuID()
							+ " : " + menuList.get(i).getURL());
				}
			}
		} catch (Exception e) {
			Log.d(logTag, "initLoginInfo error");
			e.printStackTrace();
		}

	}

	// 跳转设置界面
	final void openLogoutSettings() {
		Intent toLogout = new Intent(this, SettingActivity.class);
		toLogout.putExtra("Logout", true);
		startActivity(toLogout);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dnamainentry_btm_home:
			loadHomePage();
			break;
		case R.id.dnamainentry_btm_goods:
			startActivity(new Intent(this, ClassicMarketingActivity.class));
			break;
		case R.id.dnamainentry_btm_play:
			startActivity(new Intent(this, PlayActivity.class));
			break;
		case R.id.dnamainentry_btm_chat:
			// A logged-out user tapping chat is sent to SettingActivity with chatLogin set to true
			// instead of to ChatActivity.
			if (isLogin) {
				startActivity(new Intent(
						this,
						ChatActivity.class));
			} else {
				Intent toLogin = new Intent(this, SettingActivity.class);
				toLogin.putExtra("chatLogin", true);
				startActivity(toLogin);
			}
			break;
		case R.id.dnamainentry_btm_setting:
			 startActivity(new Intent(this, SettingActivity.class));
			break;
		default:
			break;
		}
	}

    /* 退出程序双击处理 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here; every other key goes to the superclass. For back, the
        // superclass is never called and false is returned.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // The first press shows the hint and schedules the flag reset; any later press while
        // exitPressed is still true calls MyApplication.exitApp.
        if (!exitPressed) {
        	exitPressed = true;
            Toast.makeText(this, "点击两次退出", Toast.LENGTH_SHORT).show();
            // 如果没有安排定时，安排一个定时。
            if (!exitTimerScheduled) {
                exitTimer.schedule(exitTask, 3000);
                // 已安排过的TimerTask不能再次安排，为下一次准备新任务
                exitTask = createExitTask();
            }
        } else {
        	MyApplication.exitApp();
        }
        return false;
    }

    /* 重置双击返回按钮标志 */
    private TimerTask exitTask = createExitTask();

    /**
     * Each task resets exitPressed when it runs on the Timer thread; a new task is needed for
     * every schedule because a TimerTask can be scheduled only once.
     */
    private TimerTask createExitTask() {
        return new TimerTask() {

			@Override
			public void run() {
				exitPressed = false;
			}
		};
    }

    @Override
	protected void onRestart() {
		super.onRestart();
		// Refreshes the login state after the user returns from another activity; when logged out,
		// userName keeps its previous value here.
		isLogin = tempPrefs.getBoolean("isLogin", false);
		if (isLogin) {
			userName = tempPrefs.getString("userName", "");
		}
		jsonTemp = tempPrefs.getString("jsonTemp", "");
		if (jsonTemp.length() > 0) {
				parseMenuList();
		}
	}

	@Override
	protected void onResume() {

		Log.d(logTag,
				"onResume execute");

		//清除桌面图标数字
		BadgeUtil.updateBadge(0);

		super.onResume();
		String timeStamp = dateFormat.format(new Date());
		gpsLocation = lon + "," + lat;

		isLogin = tempPrefs.getBoolean("isLogin", false);
        Logger.log("isLogin : " + isLogin);
		// onResume also runs right after onCreate, so this branch runs on first start as well as
		// on every return. It starts the version service, re-parses the menu and reloads the home
		// page.
		if (isLogin) {
			userName = tempPrefs.getString("userName", "");
			//启动获取版本号的服务
			startVersionService();
			// 解析菜单地址
			parseMenuList();
			// 设置webView的初始页面
			loadHomePage();

			//定义刷新时间间隔：默认为0
			int INTERVAL_TIME = 0;
			//读取保存的刷新时间间隔（分钟）
			INTERVAL_TIME = getSharedPreferences("version_code", MODE_PRIVATE).getInt("Interval_time",0);
			if(INTERVAL_TIME>0){
				// Minutes are converted to milliseconds, for example 5 * 60 * 1000 = 300000 ms
				// before MainEntryStartTask is posted.
				long delayMillis = INTERVAL_TIME*60*1000;
				Log.d(logTag,"DnaMainEnrty INTERVAL_TIME = "+INTERVAL_TIME+" delayMillis = "+delayMillis);
				refreshHandler.postDelayed(new MainEntryStartTask(this),delayMillis);
			}
		} else {
			// The logged-out branch loads the URL directly, without hiding the WebView, checking
			// the network or showing the loading dialog.
			userName = null;
			webView.loadUrl(homeUrl + "?userid=0"
					+ "&V=26&t=" + timeStamp + osInfo + "&PhoneSN=" + phoneSn + "&GPS="
					+ gpsLocation);
			Logger.log("onResume WebView URL = " + webView.getUrl());
		}
		// Restarts the WebView's JavaScript timers when the screen resumes.
		webView.resumeTimers();

	}


    /**
     * Passes the user id, device id, os "1" and a fresh timestamp to GetVersionService; userName
     * is null here if it was never loaded.
     */
    final void startVersionService(){
        Intent intent = new Intent(this, GetVersionService.class);
        intent.putExtra("userId", userName);
        intent.putExtra("imei", phoneSn);
        intent.putExtra("os", "1");
        String timeStamp = dateFormat.format(new Date());
        intent.putExtra("t", timeStamp);
        startService(intent);

    }

    /**
     * 初始化页面加载元素
     */
	private void initViews() {
		defaultBgView = findViewById(R.id.dnamainentry_default_bg);

		File mInternalDir = getFilesDir();
        // decodeFile returns null when the saved MainDefPicture file is missing or cannot be
        // decoded, and the layout's default image is then kept.
        Bitmap mainBitmap = BitmapFactory.decodeFile(new File(mInternalDir,"MainDefPicture").toString());
        if(mainBitmap!=null){
            BitmapDrawable mainBitmapDrawable = new BitmapDrawable(getResources(),mainBitmap);
            defaultBgView.setImageDrawable(mainBitmapDrawable);
        }

		// 初始化网页视图
		webView = findViewById(R.id.dnamainentry_webview);
		// 初始化底部栏按钮
		LinearLayout homeBottom = findViewById(R.id.dnamainentry_btm_home);
		LinearLayout goodsBottom = findViewById(R.id.dnamainentry_btm_goods);
		LinearLayout playBottom = findViewById(R.id.dnamainentry_btm_play);
		LinearLayout chatBottom = findViewById(R.id.dnamainentry_btm_chat);
		LinearLayout settingBottom = findViewById(R.id.dnamainentry_btm_setting);
		// 绑定底部栏按钮的监听器
		homeBottom.setOnClickListener(this);
		goodsBottom.setOnClickListener(this);
		playBottom.setOnClickListener(this);
		chatBottom.setOnClickListener(this);
		settingBottom.setOnClickListener(this);
	}

	/**
	 * Runs only when the network was available in updateXmlIfVersionChanged. It uses an <external
	 * storage>/<app_name>/xml folder, creates an empty ad.xml if none exists, loads the version
	 * data, runs the upgrade check once until upgradeChecked is true, then schedules the download
	 * of the version, ad, block and dialog XML files 100 ms later on a new Timer.
	 */
	private void checkXmlUpdate() {

		if (updateNetworkAvailable) {
			String serverUrlPath = resources
					.getString(R.string.serverurl);
			String app_name = resources.getString(R.string.app_name);
			cacheDir = new File(Environment
					.getExternalStorageDirectory() + "/" + app_name);
			String sdcardXMLDir = cacheDir + "/xml";
			String sdcardPICDir = cacheDir + "/pic";
			File sdcardXMLfile = new File(sdcardXMLDir);
			String sdcardVersionXML = sdcardXMLfile + "/version.xml";
			File sdcardVXMLFile = new File(sdcardVersionXML);
			String serverVersionXML = serverUrlPath + "/Xml/version_server.xml";

			String sdcardAdXML = sdcardXMLfile + "/ad.xml";
			File sdcardAdXMLFile = new File(sdcardAdXML);
			String serverAdXML = serverUrlPath + "/Xml/ad_server.xml";

			String sdcardBlockXML = sdcardXMLfile + "/block.xml";
			String serverBlockXML = serverUrlPath + "/Xml/block_server.xml";

			String sdcardDialogXML = sdcardXMLfile + "/dialog.xml";
			String serverDialogXML = serverUrlPath + "/Xml/dialog_server.xml";

			System.out.println("sdcardXMLfile is  :" + sdcardXMLfile);

			final DataHolder dh = new DataHolder();
			// 判断sdcard是否存在
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				System.out.println("sdcard存在");
				// 判断目录是否存在
				if (!sdcardXMLfile.exists()) {
					// 创建一个文件夹
					System.out.println("创建xml文件");
					sdcardXMLfile.mkdirs();
				}

				try {
					// 判断文件是否存在
					if (sdcardAdXMLFile.createNewFile()) {
						System.out.println("创建adxml");
					} else {
						System.out.println("本地sdcard有adxml");
					}

					versionMaps = dh.loadVersionsFromFile(sdcardVersionXML,
							serverVersionXML);

					// 判断是否已完成升级检查
					if (!upgradeChecked) {

						System.out.println("进入一个升级判断");
						// 先检查本地是否存在apkUrl的xml文件，若有就删除
						File sdTempXMLFile = new File(sdcardXMLDir
								+ "/apkUrl.xml");
						if (sdTempXMLFile.exists()) {
							// A leftover apkUrl.xml is deleted before every upgrade check.
							sdTempXMLFile.delete();
						} else {
							System.out.println("apkUrl xml is not exist");
						}

						// 若获取到版本号，则进行比较
						if (versionMaps != null) {
							System.out.println("执行 Update.getInfo");
								UpdateManager.checkUpdate(
										this,versionMaps, startVersion,
										storedTotalVersion, false, updateHandler
								);
						} else
							UpdateManager.updateState = 0;

					}

					// 下载xml文件
					Timer timer1 = new Timer();
					timer1.schedule(new MainEntryVersionCheckTask(this, sdcardVXMLFile, serverVersionXML, sdcardVersionXML,
							serverAdXML, sdcardAdXML, serverBlockXML, sdcardBlockXML, serverDialogXML, sdcardDialogXML, dh, sdcardPICDir), 100);

				} catch (IOException e) {
					e.printStackTrace();
				}

			}
			// SD卡不存在
			else {
				System.out.println("sdcard不存在");
				// With no mounted external storage, nothing is downloaded and updateState is reset
				// to 0.
				UpdateManager.updateState = 0;
			}
		}


	}

	//版本更新后回调
	Handler updateHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			// Every message goes to a new DNAMainEntryHandler first, and then through the switch
			// below, which only updates flags and writes logs.
			new DNAMainEntryHandler(DNAMainEntry.this).handleMessage(msg); // 弹框(2)、无网络提示(20)
			switch (msg.what)
			{
				case 0:
					// For case 0, the current UpdateTask.count is logged when it is non-zero;
					// otherwise an in-progress message is logged.
					if(UpdateTask.count != 0){
						String pro = UpdateTask.count +"";
						Log.d("Up", pro);
						break;
					}
					else
						Log.d("Up", "更新中...");
						break;
				case 1: // 成功
					UpdateManager.haveLoadedPart = false;
					Log.d("Up", "相同。。。");// 当地版本号＝服务器版本号
					upgradeChecked = true;
					break;
				case 2:
					Log.d("alert", "");
					Log.d("Up", "版本更新成功。。。");// 当地版本号＜服务器版本号
					UpdateManager.haveLoadedPart = false;
					break;
				case 3:
					UpdateManager.haveLoadedPart = false;
					upgradeChecked = false;
					Log.d("Up", "当地版本号＞服务器版本号");
					break;
				case -1: // 错误
					UpdateManager.haveLoadedPart = false;
					// Resetting updateState to 0 after a failure keeps a stale update state from
					// being reported later.
					UpdateManager.updateState = 0;// 避免误报
					upgradeChecked = false;
					Log.d("Up", "失败。。。");
					break;
				case -2:
					upgradeChecked = false;
					break;
				case 4:
					UpdateManager.haveLoadedPart = false;
					break;
			}
		}

	};

	Dialog loadingDialog4;
	/**
	 * Each of the three dots fades its alpha 1 → 0 → 1 over 1000 ms and repeats forever. Their
	 * start delays of 100, 200 and 300 ms make them blink one after another. The dialog can be
	 * dismissed with back.
	 */
	public void createAndShowLoadingDialog() {
		loadingDialog4 = new Dialog(this, R.style.progress_dialog);
		loadingDialog4.setContentView(R.layout.main_dialog);
		loadingDialog4.setCancelable(true);
		loadingDialog4.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) loadingDialog4
				.findViewById(R.id.id_tv_loadingmsg);
		TextView dot1 = loadingDialog4.findViewById(R.id.dot1);
		TextView dot2 = loadingDialog4.findViewById(R.id.dot2);
		TextView dot3 = loadingDialog4.findViewById(R.id.dot3);
		ObjectAnimator dotBlink1 = ObjectAnimator.ofFloat(dot1, "alpha", 1f, 0f, 1f);
		dotBlink1.setRepeatCount(ValueAnimator.INFINITE);
		dotBlink1.setStartDelay(100);
		dotBlink1.setDuration(1000).start();
		ObjectAnimator dotBlink2 = ObjectAnimator.ofFloat(dot2, "alpha", 1f, 0f, 1f);
		dotBlink2.setRepeatCount(ValueAnimator.INFINITE);
		dotBlink2.setStartDelay(200);
		dotBlink2.setDuration(1000).start();
		ObjectAnimator dotBlink3 = ObjectAnimator.ofFloat(dot3, "alpha", 1f, 0f, 1f);
		dotBlink3.setRepeatCount(ValueAnimator.INFINITE);
		dotBlink3.setStartDelay(300);
		dotBlink3.setDuration(1000).start();

		msg.setText("加载中");
		loadingDialog4.setCancelable(true);

		loadingDialog4.show();

	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			// The WebView is removed from its parent before destroy so the destroyed view is no
			// longer attached to the layout.
			ViewGroup parent = (ViewGroup) webView.getParent();
			if (parent != null) {
				parent.removeView(webView);
			}
			webView.removeAllViews();
			webView.destroy();
		}

		Log.d(logTag,"DNAMainEntry onDestroy execute");
		// 销毁时取消所有通知栏信息
		MyApplication.notificationManager.cancelAll();
		Intent stopVersionService = new Intent(this, GetVersionService.class);
		stopService(stopVersionService);

	}
}
