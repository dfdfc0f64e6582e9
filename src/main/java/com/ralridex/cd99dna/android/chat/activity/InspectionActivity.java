/*
 * Runs the patrol screen: it loads the patrol index page in a WebView, sends scanned NFC tags to
 * background tasks by tag technology, tracks location, and writes patrol rows to a local SQLite
 * database. onCreate reads userId from the launch extras (engineerUid first, then UserId) before
 * initViews, because initWebView builds the page URL from it. onNewIntent can fill userId later,
 * and the bottom buttons pass it on to other screens. The two location listeners are created when
 * the object is constructed, so initLocation or onActivityResult can register them. Both listeners
 * write the shared gpsInfo string and the static lastLocation through formatLocation, and
 * onDestroy unregisters them.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcV;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.db.DatabaseHelper;
import com.ralridex.cd99dna.android.chy.network.NetworkChecker;
import com.ralridex.cd99dna.android.chy.util.LoadingDialogUtil;
import com.ralridex.cd99dna.android.chy.util.SharedPrefsUtil;
import com.ralridex.cd99dna.android.chy.view.GpsDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 巡检管理
 */
public class InspectionActivity extends MyIdentifyActivity implements View.OnClickListener {

	private final int codeTwo = 2;
	private final int codeFour = 4;
	private final int codeFive = 5;
	/**
	 * Request code matched in onActivityResult, where GPS is checked again after the user returns
	 * from the screen started with this code.
	 */
	private final int requestGpsSettings = 9;
	private final String nfcInspectionUrl = "http://m.patrolservice.example/PhoneWebAPI/NfcInspection";
	private final String patrolIndexUrl = "http://m.patrolservice.example/Phone/WPatrolIndex";

	/**
	 * Static, so the latest fix from either listener outlives this instance and is visible
	 * class-wide; it stays null until the first onLocationChanged.
	 */
	public static Location lastLocation;

	/**
	 * Set by resolveTagIntent to whatever activity passed the tag intent in.
	 */
	public Activity activity;

	//控件定义
	private ImageView nfcImage;
	private ImageView captureImage;
	private ImageView taskImage;
	private ImageView patrolImage;

	//电话管理类
	private TelephonyManager telephonyManager;

	String deviceId;

	//UI变量定义
	private TextView titleText;
	private ImageView backImage;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ui_inspection);

		Log.d("MainActivity", "Inspection onCreate");

		// These network snapshots are taken once at creation and are not refreshed later in this
		// class.
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// Must run before initViews, because initWebView reads userId to build the page URL.
		readDeviceIdAndExtras();

		//初始化控件
		initViews();

		//绑定点击事件
		bindClickListeners();

		//加载设置
		initLocation();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		Log.d("MainActivity", "InspectionActivity --> onNewIntent");

		// Only fills userId if it is still missing; the literal "null" text is treated as missing
		// too. setIntent is not called, so getIntent() elsewhere still returns the launching
		// intent.
		if (userId == null || "null".equals(userId)) {
			userId = intent.getExtras().getString("UserId");
			Log.d("MainActivity", "onNewIntent UserId = " + userId);
		}

		String tipsContent = intent.getStringExtra("tipsContent");
		Log.d("MainActivity", "tipsContent = " + tipsContent);

		// A toast appears only for a non-empty tipsContent; null or "" shows nothing.
		if (tipsContent != null && tipsContent.length() > 0) {
			Toast.makeText(InspectionActivity.this, tipsContent, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 获取设备号和传入的参数
	 */
	public void readDeviceIdAndExtras() {
		Log.d("MainActivity", "getData execute");

		telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = telephonyManager.getDeviceId();

		// 获取usreId参数
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		// 第一次获取传递过来的值
		userId = bundle.getString("engineerUid");
		Log.d("MainActivity", "UserId = " + userId);

		// 第一次获取未获取到值， 再取一遍
		if (userId == null || "null".equals(userId)) {
			userId = bundle.getString("UserId");
			Log.d("MainActivity", "UserId = " + userId);
		}

		String tipsContent = intent.getStringExtra("tipsContent");
		Log.d("MainActivity", "Inspection onCreate getData --> tipsContent = " + tipsContent);

		if (tipsContent != null && tipsContent.length() > 0) {
			Toast.makeText(InspectionActivity.this, tipsContent, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {

		// Network availability is checked once here and stored in nfcEnabled2; nothing in this
		// class reads it again.
		nfcHelper = new NetworkChecker(this);
		nfcEnabled2 = nfcHelper.isNetworkAvailable();

		// Loading dialog that resolveTagIntent shows, non-cancelable, while the MIFARE Classic
		// submit task runs; dismissDialogs closes it.
		nfcDialog = LoadingDialogUtil.createLoadingDialog(this);

		webView = findViewById(R.id.insp_webView);
		webView.getSettings().setJavaScriptEnabled(true);//webview支持js
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);

		// Called after the WebView settings are applied, so the first page load already has
		// JavaScript and zoom enabled.
		initWebView();

		nfcImage = findViewById(R.id.inspection_iv_nfc);
		nfcImage.setBackgroundResource(R.drawable.btn_tab_back_p2x);
		captureImage = findViewById(R.id.inspection_iv_capture);
		taskImage = findViewById(R.id.inspection_iv_task);
		patrolImage = findViewById(R.id.inspection_iv_patrol);
		titleText = findViewById(R.id.tv_Title);
		titleText.setText("巡更管理系统");
		backImage = findViewById(R.id.imageView_backTV);

		backImage.setOnClickListener(new InspectionCloseListener(this));

	}

	/**
	 * 初始化Web视图
	 */
	private void initWebView() {
		webView.setWebViewClient(new InspectionWebViewClient(this));

		Date startDate = new Date();
		// timeFormat gives a 14-digit yyyyMMddHHmmss stamp sent as t, so each load within a new
		// second has a distinct query.
		String timeTemp = timeFormat.format(startDate);

		String url;
		// With userId "42" the URL ends "?UserId=42&t=" plus the stamp. A null userId sends
		// lowercase "userid=0" instead.
		if (userId != null) {
			url = patrolIndexUrl + "?UserId=" + userId + "&t=" + timeTemp;
		} else {
			url = patrolIndexUrl + "?userid=" + 0 + "&t=" + timeTemp;
		}

		webView.loadUrl(url);
	}

	@Override
	public void resolveTagIntent(Intent intent, Activity activity) {
		this.activity = activity;
		// 判断intent类型，必须为tech类型
		if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
			Tag tag = (Tag) intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
			String[] techList = tag.getTechList();
			for (int i = 0; i < techList.length; i++) {
				System.out.println("a i is :" + techList[i]);
			}

			// Branches are tried in order, so a tag that passes both nfcReader checks takes only
			// the first branch. Both tasks run on the inherited executor, off the UI thread.
			if (nfcReader.hasNfcVTech(intent)) {
				System.out.println("进入读取15693程序");
				InspectionNfcTagReadTask readTask = new InspectionNfcTagReadTask(this, tag, intent);
				executor.execute(readTask);
			} else if (nfcReader.hasMifareClassicTech(intent)) {
				System.out.println("进入读取14443程序");
				CD99DNAActivity.showToastOnResume = false;
				NfcInspectionSubmitTask nfcInspection = new NfcInspectionSubmitTask(this, intent);
				executor.execute(nfcInspection);
				// Shown after the task is queued and made non-cancelable, so the user cannot
				// dismiss it while the submit is in flight.
				nfcDialog.setCancelable(false);
				nfcDialog.show();
			} else {
				System.out.println("什么都不干");

				// Any open progress dialog is closed first, then loadingDialog is reused as an
				// error message with a confirm button.
				dismissProgressDialog();

				showLoadingDialog();

				loadingDialog.setMessageText("未检测到合法的SafeTag芯片");
				loadingDialog.setCanceledOnTouchOutside(false);
				loadingDialog.setPositiveButton("确定", new InspectionButtonListener(this));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case requestGpsSettings:
				// resultCode is ignored; the provider state is queried directly, since that is
				// what decides whether updates can start.
				if (!locationManager5.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					Toast.makeText(this, "请开启GPS导航", Toast.LENGTH_SHORT).show();
				} else {
					// Both providers report at least every 3000 ms with no minimum distance (0 m),
					// into separate listeners.
					locationManager5.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 0, gpsListener3);
					locationManager5.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 3000, 0, networkListener3);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * When GPS is off, no updates are registered here. They start only in onActivityResult after a
	 * return with requestGpsSettings and GPS now on.
	 */
	public void initLocation() {
		locationManager5 = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// 判断GPS是否正常启动
		if (!locationManager5.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

			// The default of false means the GPS prompt shows until that preference becomes true.
			Boolean isShow = (Boolean) SharedPrefsUtil.getValue(InspectionActivity.this, gpsShowKey, false);
			if (!isShow) {
				GpsDialog dialog = new GpsDialog(InspectionActivity.this);
				dialog.setOkListener(new LocationSettingsOpenListener(InspectionActivity.this, dialog));
				dialog.setCancelListener(new InspectionGpsDialogDismissListener(InspectionActivity.this, dialog));
				dialog.setCheckedListener(new InspectionCheckedListener(InspectionActivity.this));

				dialog.setTitle("GPS提示");
				dialog.show();

			}

		} else {
			// 如果GPS可用，则更新位置 更新频率3s
			locationManager5.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 0, gpsListener3);
			locationManager5.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 3000, 0, networkListener3);
		}
	}

	/**
	 * Builds "latitude,longitude-altitude" and also stores it in locationString. For example 31.2,
	 * 121.5 at 10.0 m gives "31.2,121.5-10.0"; null gives "".
	 */
	String formatLocation(Location location) {
		if (location == null) {
			locationString = "";
		} else {
			locationString = String.valueOf(location.getLatitude()) + "," + String.valueOf(location.getLongitude()) + "-"
					+ String.valueOf(location.getAltitude());
		}
		return locationString;
	}

	/**
	 * 插入巡更记录
	 *
	 * @param patrolName 巡更点名称
	 * @param planDate   计划时间
	 * @param patrolDate 实际时间
	 */
	final void insertPatrolRecord(String patrolName, String planDate, String patrolDate) {
		//数据库
		dbHelper = new DatabaseHelper(this);
		// Each call opens a new helper and database into the shared fields. closeDatabase closes
		// only what those fields hold when it runs.
		database = dbHelper.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("patrolname", patrolName);
		values.put("plandate", planDate);
		values.put("patroldate", patrolDate);
		database.insert("patrolrecord", null, values);
	}

	/**
	 * 把巡检信息保存到本地数据库
	 */
	final void savePatrolInfo() {
		//数据库
		dbHelper = new DatabaseHelper(this);
		database = dbHelper.getWritableDatabase();

		//获取当前时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.hs");
		// currentDate is overwritten on every call and stored as the row's date column.
		currentDate = sdf.format(new java.util.Date());

		ContentValues values = new ContentValues();
		values.put("icsn", icsn);
		values.put("userid", userId);
		// Rows written here always use type 1, and the gps column is always an empty string,
		// whatever gpsInfo holds.
		values.put("type", 1);
		values.put("date", currentDate);
		values.put("gps", "");
		database.insert("patrolinfo", null, values);

		// Reads back the whole table only to log every row; the cursor is closed once the loop
		// ends.
		String selectSQL = "select * from " + "patrolinfo";
		Cursor c = database.rawQuery(selectSQL, null);
		while (c.moveToNext()) {
			Log.d("MainActivity", "Insp --> NetworkRecord --> " + c.getString(c.getColumnIndex("icsn")) + " "
					+ c.getString(c.getColumnIndex("userid")) + " " + c.getString(c.getColumnIndex("type"))
					+ " " + c.getString(c.getColumnIndex("date")) + " " + c.getString(c.getColumnIndex("gps")));
		}
		c.close();
	}

	/**
	 * 显示NFC提示Toast
	 */
	private void showNfcToast() {
		View layout = getLayoutInflater().inflate(R.layout.toast,	(ViewGroup) findViewById(R.id.toast_layout_root));
		TextView text = layout.findViewById(R.id.toasttext);	   //显示文本
		text.setText(R.string.show_nfc_str);

		toast7 = new Toast(this);                                              //获取Toast实例
		// The custom toast sits at the bottom, raised by a 180 px y-offset.
		toast7.setGravity(Gravity.BOTTOM, 0, 180);                             //设置对齐方式
		toast7.setDuration(Toast.LENGTH_LONG);                                             //设定显示时间
		toast7.setView(layout);                                                //为Toast设置布局
		toast7.show();                                                         //显示Toast对话框
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d("MainActivity", "InsPActivity onRestart");

		// The GPS reminder is skipped once the gpsShowKey preference is true, matching the rule in
		// initLocation.
		if (!(Boolean) SharedPrefsUtil.getValue(InspectionActivity.this, gpsShowKey, false)) {
			if (!locationManager5.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				Toast.makeText(InspectionActivity.this, "请开启GPS导航", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 关闭数据库
	 */
	final void closeDatabase() {
		//关闭数据库
		if (database != null) {
			// Both closes are null-guarded, so calling this before any insert does nothing.
			database.close();
		}

		if (dbHelper != null) {
			dbHelper.close();
		}
	}

	/**
	 * 绑定单击事件
	 */
	private void bindClickListeners() {
		nfcImage.setOnClickListener(this);
		captureImage.setOnClickListener(this);
		taskImage.setOnClickListener(this);
		patrolImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.inspection_iv_nfc:
				// Tapping the NFC tab reloads the patrol page with a fresh timestamp before
				// showing the hint.
				initWebView();
				// The toast is built once and reused, and it is re-shown only when its view is not
				// on screen, so taps do not stack copies.
				if (toast7 == null) {
					showNfcToast();
				} else {
					if (!toast7.getView().isShown()) {
						toast7.show();
					}
				}
				break;

			case R.id.inspection_iv_capture:
				// The three navigation cases forward the current userId under the key "UserId",
				// which may be null.
				Intent intent = new Intent(InspectionActivity.this, CaptureforInp.class);
				Bundle bundle = new Bundle();
				bundle.putString("UserId", userId);
				intent.putExtras(bundle);
				startActivity(intent);
				break;

			case R.id.inspection_iv_patrol:
				Intent intent3 = new Intent(InspectionActivity.this, WPatrolLogActivity.class);
				Bundle bundle3 = new Bundle();
				bundle3.putString("UserId", userId);
				intent3.putExtras(bundle3);
				startActivity(intent3);
				break;
			case R.id.inspection_iv_task:
				Intent intent4 = new Intent(InspectionActivity.this, CheckTaskActivity.class);
				Bundle bundle4 = new Bundle();
				bundle4.putString("UserId", userId);
				intent4.putExtras(bundle4);
				startActivity(intent4);
				break;
			default:
				break;
		}
	}

	/**
	 * 关闭所有窗
	 */
	final void dismissDialogs() {
		// Closes every dialog this class may have open; each one is null-checked first.
		dismissProgressDialog();
		if (nfcDialog != null) {nfcDialog.dismiss();}
		if (dialog != null) {dialog.dismiss();}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("MainActivity", "InsPActivity onStop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("MainActivity", "InsPActivity onDestory");
		// Stops the location manager calling back into a destroyed activity. It relies on
		// initLocation having set locationManager5 during onCreate.
		if (gpsListener3 != null) {
			locationManager5.removeUpdates(gpsListener3);
		}
		if (networkListener3 != null) {
			locationManager5.removeUpdates(networkListener3);
		}
	}

	/**
	 * Preference key read with a default of false in initLocation and onRestart to decide whether
	 * the GPS prompt or reminder appears.
	 */
	String gpsShowKey = "Gps_Show";

	/**
	 * Registered for the network provider. When a provider is enabled it reads the last known GPS
	 * fix (not the network fix), and when one is disabled it clears gpsInfo to "".
	 */
	class InspectionLocationListener implements LocationListener {

		private InspectionActivity activity;

		public InspectionLocationListener(InspectionActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onLocationChanged(Location location) {
			lastLocation = location;
			gpsInfo = activity.formatLocation(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {}

		@Override
		public void onProviderEnabled(String provider) {
			Location location1 = locationManager5.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			gpsInfo = activity.formatLocation(location1);
		}

		@Override
		public void onProviderDisabled(String provider) {
			gpsInfo = activity.formatLocation(null);
		}
	};

	/**
	 * Registered for the GPS provider; only new fixes are acted on. It shares gpsInfo with the
	 * network listener, so whichever reports last wins.
	 */
	class GpsLocationListener implements LocationListener {

		private InspectionActivity activity;

		public GpsLocationListener(InspectionActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onLocationChanged(Location location) {
			lastLocation = location;
			gpsInfo = activity.formatLocation(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}
		@Override
		public void onProviderEnabled(String provider) {}
		@Override
		public void onProviderDisabled(String provider) {}
	};

	String patrolName;
	String userId;
	String sentinelValue = "1";
	String pendingUserId;

	//位置变量定义
	String locationString;      //位置字符串
	private LocationManager locationManager5;

	//数据库操作
	private SQLiteDatabase database;
	private DatabaseHelper dbHelper;
	private String currentDate;                      //当前时间

	//RFID变量定义
	NfcV nfcVTag;
	String tagId;
	String tagIdText;
	String gpsInfo;
	String icsn;

	private Toast toast7;

	/**
	 * Field initialisers run when the object is constructed, before onCreate, so these listeners
	 * already exist when initLocation registers them.
	 */
	private final LocationListener networkListener3 = new InspectionLocationListener(this);
	public final LocationListener gpsListener3 = new GpsLocationListener(this);

	private Dialog dialog;
	private Dialog nfcDialog;

	ConnectivityManager connectivityManager;
	NetworkInfo mobileInfo;
	NetworkInfo wifiInfo;
	NetworkChecker nfcHelper;
	private boolean nfcEnabled2;

	SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss");

	public Handler handler8 = new InspectionHandler(this);

}
