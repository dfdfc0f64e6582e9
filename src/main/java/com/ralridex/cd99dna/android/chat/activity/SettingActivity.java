/*
 * Drives a login and personal-centre screen. On creation it reads saved credentials from the
 * "temp" SharedPreferences and either starts a background login task or shows the login form.
 * Worker threads fetch the start version, the menu and the version file, and they report back by
 * posting message codes to messageHandler. parseEngineerJson turns a server JSON payload into an
 * Engineer and a three-level menu tree. A connectivity receiver, registered in onCreate and
 * unregistered in onDestroy, uploads queued patrol records when a network is connected, or
 * rebuilds the menu from cached JSON when none is.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.nfc.NfcActivityHelper;

import com.ralridex.cd99dna.android.chy.HttpHelper;
import com.ralridex.cd99dna.android.chy.MyApplication;
import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.db.DatabaseHelper;
import com.ralridex.cd99dna.android.chy.crypto.VersionParser;
import com.ralridex.cd99dna.android.chy.chat.MenuAdapter;
import com.ralridex.cd99dna.android.chy.fetch.DataHolder;
import com.ralridex.cd99dna.android.chy.entity.DNAMenuItem;
import com.ralridex.cd99dna.android.chy.entity.Engineer;
import com.ralridex.cd99dna.android.chy.entity.Patrolinfo;
import com.ralridex.cd99dna.android.chy.network.NetworkChecker;
import com.ralridex.cd99dna.android.chy.service.NetworkRecordService;
import com.ralridex.cd99dna.android.chy.service.NotificationService;
import com.ralridex.cd99dna.android.chy.util.ToastUtil;
import com.ralridex.cd99dna.android.chy.xml.model.Version;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that one onClick, switching on the view id, serves the login form,
 * the register and forgot-password links and the four bottom-bar tabs.
 */
public class SettingActivity extends  MyBaseActivity implements View.OnClickListener{


	private TextView titleText;// 页面标题 标题栏
	private TextView registerText; // 标题栏注册按钮
	private TextView boundPhoneText; // 绑定电话
	private TextView boundEmailText; // 绑定Email
	private TextView userInfoText; // 个人信息
	private TextView addressText; // 地址信息
	private TextView remarkText; // 备注信息
	private TextView nameText; // 姓名
	/**
	 * Shown by autoLogin when no credentials are saved, and again by logout.
	 */
	LinearLayout loginLayout;// 包含登入按钮区域 使用的是没有登入，但是有网络 
	LinearLayout engineerDisplayLayout; // 包含能够查看个人信息的区域,使用的是登入后显示
	LinearLayout engineerInfoLayout; // 包含名称、电话以及邮箱的区域
	LinearLayout exitLayout; // 包含退出按钮的区域
	ListView engineerListView; // 列表项
	private ImageView backImage; // 返回图片
	EditText userNameEdit; // 用户账户输入框
	EditText passwordEdit; // 用户密码输入框
	private Button loginButton; // 登录按钮
	private Button exitButton; // 退出按钮
	private DatabaseHelper dbHelper;// 操作数据库工具类
	private SQLiteDatabase database;
	/**
	 * Filled by ConnectivityReceiver with every row of the patrolinfo table before that table is
	 * emptied.
	 */
	private List<Patrolinfo> patrolInfos;

	ProgressDialog progressDialog3;

	String versionUrl;// 版本更新url
	String cachedText;
	List<Map<String, Version>> versionMaps; // Map类型的版本实体信息

	private TextView findPasswordText;// 忘记密码文字点击打开网页

	List<DNAMenuItem> menuItems;
	List<DNAMenuItem> childMenuItems;
	List<DNAMenuItem> grandChildMenuItems;

	MenuAdapter menuAdapter;

	DNAMenuItem topItem;// 一级目录
	DNAMenuItem childItem;// 二级目录
	DNAMenuItem grandChildItem;// 三级目录
	String storedText;
	Engineer engineer;// 工程师属性

	SharedPreferences preferences;// 进程数据操作
	SharedPreferences.Editor preferencesEditor;// 编辑模式
	
	String userName;// 用户名称
	
	List<DNAMenuItem> menuItemList;
	/**
	 * Together with initDataLayout below, this is the area that logout makes visible again after
	 * clearing the menu lists.
	 */
	ListView initDataListView;
	LinearLayout initDataLayout;
	MenuAdapter spareMenuAdapter;
	String deviceId; // 设备标识号
	private TelephonyManager telephonyManager;
	private ConnectivityReceiver connectivityReceiver;
	/**
	 * Written from the thread started in onCreate, so it may still be null while the screen is
	 * already showing.
	 */
	public String startVersion;

	// NFC相关属性
	public NfcActivityHelper nfcHelper = null;
	/**
	 * False when setupForegroundDispatch fails. onResume and onPause then skip every nfcHelper
	 * call.
	 */
	public boolean nfcEnabled = false;
	
	NetworkChecker reader;// 获取当前网络连接状态

	/**
	 * Values of Message.what posted to messageHandler: fetchUrl posts msgCodeFirst on an
	 * exception, parseEngineerJson posts msgCodeSecond after a successful parse, and
	 * checkNetworkAndLoad posts msgCodeFifth when no network is available.
	 */
	private final int msgCodeFirst = 0x001;
	private final int msgCodeSecond = 0x002;
	private final int msgCodeThird = 0x003;
	private final int msgCodeFourth = 0x004;
	private final int msgCodeFifth = 0x005;
	
	/**
	 * These four flags come from intent extras and record which screen opened this one;
	 * promptLoginIfRedirected reads three of them.
	 */
	boolean mainLogin; // 通过主页面点击登入过来的信号
	boolean chatLogin; // 通过聊天页面过来
	boolean salesPromotionLogin;// 商品推广页面过来的
	boolean playActivityLogin;// 乐玩页面
	
	public String savedToken = null;
	public String savedSession = null;
	public String savedCode = null; 
	/**
	 * Read from the isLogin preference in initBottomBar; onResume uses it to switch the title to
	 * the personal-centre text.
	 */
	private boolean loggedIn;
	private String authType;
	/**
	 * Filled only when the mainLogin extra is true; otherwise it stays null, as do authType and
	 * campusPassUrl.
	 */
	String menuId; // 登入成功，获取Id，去判断跳转的页面
	String campusPassUrl; // 登入成功后，获取跳转网页的url
	DataHolder dataHolder = new DataHolder();
	NetworkChecker networkChecker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		Log.d("MainActivity", "SettingActivity onCreate execute");
		// Network I/O is not allowed on the Android main thread, so the start-version request runs
		// on its own thread and sets startVersion and versionLoaded from there.
		new Thread(this::fetchStartVersion).start();// 获取启动版本信息
		// initBottomBar must run before initViews because it assigns preferences and reads
		// loggedIn from it.
		initBottomBar();// 加载底部导航
		initNfc(); // 加载初始化NFC
		initViews(); // 用户控件加载
		setClickListeners(); // 控件单击事件加载
		// readExtras must come before promptLoginIfRedirected, because it sets chatLogin, which
		// the prompt checks.
		readExtras(); // 读取登录来源参数
		showLogoutToast(); // 无权限时提示
		promptLoginIfRedirected(); // 外部页面跳转过来时提示登录
		// autoLogin needs preferences, engineerListView and loginLayout, all of which initViews
		// assigns.
		autoLogin(); // 自动登录
		checkNetworkAndLoad(); // 检查网络情况
		loadVersionFile(); // 加载版本控制
		// Registered last. onDestroy unregisters this receiver, and the two calls must stay
		// paired.
		registerConnectivityReceiver(); // 网络状态更改时的操作		
	}

	private void promptLoginIfRedirected() {

		// 外面进来的链接控制
		salesPromotionLogin = getIntent().getBooleanExtra(
				"SalesPromotionLogin", false);
		playActivityLogin = getIntent().getBooleanExtra("PlayActivityLogin",
				false);

		// The prompt appears if any one of the three entry flags is set; mainLogin alone does not
		// trigger it.
		if (salesPromotionLogin || chatLogin || playActivityLogin) {
			Toast.makeText(this, "请登录", Toast.LENGTH_SHORT).show();

		}
	}

	private void readExtras() {
		// 判断是否经过主页面过来
		mainLogin = getIntent().getBooleanExtra("mainLogin", false);
		chatLogin = getIntent().getBooleanExtra("chatLogin", false);

		if (mainLogin) {
			// 获取AType
			authType = getIntent().getStringExtra("AType");
			// 读取MenuID
			menuId = getIntent().getStringExtra("MenuID");
			//拿到在线跳转的url
			campusPassUrl = getIntent().getStringExtra("CampusPassURL");
		}
		// With mainLogin false, menuId is still null here and is logged as "null".
		Log.d("MainActivity", "isMainLogin = " + mainLogin + " MenuID = " + menuId
				);
	}
	/**
	 * 当前用户无使用权限时提示
	 */
	private void showLogoutToast() {
		// 带Logout参数时提示更换角色登录
		if (getIntent().getBooleanExtra("Logout", false)) {
			Toast.makeText(this, "当前用户并没有使用权限，请更换角色登录",
					Toast.LENGTH_LONG).show();

		}
	}

	private void registerConnectivityReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		// CONNECTIVITY_ACTION is a sticky broadcast, so onReceive usually fires once right after
		// registration with the current network state, and again on each change.
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		connectivityReceiver = new ConnectivityReceiver();

		registerReceiver(connectivityReceiver, intentFilter);
	}

	/**
	 *  获取启动版本号
	 */
	public void fetchStartVersion() {
		// Uses HttpHelper.fetchUrl, not this class's fetchUrl, so a failure here posts no
		// msgCodeFirst message.
		String jsonStr = HttpHelper.fetchUrl(startVersionUrl);
		try {
			// A null result or a body containing "HTTP Error" leaves versionLoaded false. If
			// decrypt throws, the catch also sets it false.
			if ((jsonStr != null) && (jsonStr != "Failto") && jsonStr.indexOf("HTTP Error") == -1) {
				startVersion = VersionParser.decrypt(jsonStr, "android");
				versionLoaded = true;
				System.out.println("startVersion is :" + startVersion);
			} else {
				versionLoaded = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			versionLoaded = false;
		}
	}
	/**
	 * 检查网络是否连接并加载数据
	 */
	private void checkNetworkAndLoad() {
		// 判断 网络连接
		if ((networkChecker = new NetworkChecker(this)).isNetworkAvailable()) {
			
			//发送请求拿到菜单
			new Thread(new CommonMenuLoader(this)).start();
					} else {
			//不满足条件 发送消息
			Message message = new Message();
			// msgCodeFifth tells messageHandler that no network was found and no menu request was
			// started.
			message.what = msgCodeFifth;
			messageHandler.sendMessage(message);
		}
	}

	/**
	 * 根据指定的地址返回string类型
	 * @param urlString
	 * @return
	 */
	public String fetchUrl(String urlString) {
		HttpURLConnection connection = null;
		InputStream inputStream = null;
		ByteArrayOutputStream byteArrayOutputStream = null;

		String result = null;

		try {
			URL url = new URL(urlString);
			connection = (HttpURLConnection) url.openConnection();
			// Both the connect and read timeouts are 6000 ms, so one stalled request blocks its
			// calling thread for at most about 6 s per phase.
			connection.setReadTimeout(6000);
			connection.setConnectTimeout(6000);
			connection.setRequestMethod("GET");
			connection.setRequestProperty("accept", "*/*");
			connection.setRequestProperty("connection", "Keep-Alive");

			// Only an HTTP 200 response is read. Any other status returns null without posting a
			// message; only an exception posts msgCodeFirst.
			if (connection.getResponseCode() == 200) {
				inputStream = connection.getInputStream();

				byteArrayOutputStream = new ByteArrayOutputStream();

				// The body is copied in chunks of at most 128 bytes, so a 300-byte body takes at
				// least three reads (for example 128, 128, 44).
				byte[] bytes = new byte[128];
				int len = 0;

				while ((len = inputStream.read(bytes)) != -1) {
					byteArrayOutputStream.write(bytes, 0, len);
				}

				byteArrayOutputStream.flush();

				// toString decodes with the platform default charset, which is UTF-8 on Android.
				result = byteArrayOutputStream.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The caller is a worker thread, so the failure is reported through messageHandler;
			// result stays null.
			Message message = new Message();
			message.what = msgCodeFirst;
			messageHandler.sendMessage(message);
			
		} finally {
			//关闭并释放资料
			if (inputStream != null){
				try {
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (byteArrayOutputStream != null){
				try {
					byteArrayOutputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (connection != null) {
				connection.disconnect();
			}
		}

		return result;
	}
	
	/**
	 * 自动登入
	 */
	private void autoLogin() {
		// The empty-string defaults make missing keys fail the length check below. After logout
		// the keys are removed, so this path shows the login form.
		userName = preferences.getString("userName", "");
		//从本地获取密码信息
		String passWord = preferences.getString("passWord", "");
		System.out.println("userName = " + userName);
		// 本地存在用户信息自动登入
		if (userName.length() > 0 && passWord.length() > 0) {
			//服务器登入
			new Thread(new EngineerLoginTask(this,passWord)).start();
		} else {
			//本地无数据 界面隐藏不显示
			engineerListView.setVisibility(View.GONE);
			loginLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 开启服务
	 * @param userId
	 */
	final void startNotificationService(String userId) {
		//通知服务
		Intent i = new Intent(getApplicationContext(),
				NotificationService.class);
		// NotificationService receives the user id under the "UserId" extra.
		i.putExtra("UserId", userId);
		startService(i);
	}
	/**
	 * 关闭服务
	 */
	final void stopNotificationService() {
		stopService(new Intent(getApplicationContext(),
				NotificationService.class));
	}
	
	/**
	 * 设置控件点击监听
	 */
	private void setClickListeners() {
		exitButton.setOnClickListener(this);
		userNameEdit.setOnClickListener(this);
		passwordEdit.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		registerText.setOnClickListener(this);
		findPasswordText.setOnClickListener(this);

	}
	/**
	 * 控件被点击的事件
	 */
	@Override
	public void onClick(View v) {
		//进入在线网页的请求和在线登入的处理
		switch (v.getId()) {
		//登入事件
		case R.id.settings_btn_login: // 登入
			// 有待论证 登入过程中获取用户名称
			userName = userNameEdit.getText().toString();
			Log.d("MainActivity", "userName = " + userName);

			String password = passwordEdit.getText().toString();
			//进行判断检查登入的信息
			if (userName.length() > 0 && password.length() > 0) {
				//进入登入检查的线程发送请求.
				new Thread(new EngineerLoginCheckTask(this,password)).start();
			} else {
				//不符合条件提示信息.
				Toast.makeText(this, "账号或密码不能为空", Toast.LENGTH_SHORT)
						.show();
			}

			break;
		// 跳转到网页验证 构造请求参数，跳转Activity
		case R.id.settings_findPWD: // 忘记密码
			// LoadForCapture takes the page title and address as the "title" and "loadUrl" extras.
			Intent intent1 = new Intent(this, LoadForCapture.class);
			Bundle bundle1 = new Bundle();
			bundle1.putString("title", "忘记密码");
			bundle1.putString("loadUrl",
					"http://m.app.example/phone/ForgetPassword");
			intent1.putExtras(bundle1);
			startActivity(intent1);
			break;
		//退出事件
		case R.id.settings_btn_exit: //退出
			logout();
			break;
		//跳转首页
		case R.id.setting_btm_home:
			// Sets a static flag on CD99DNAActivity before this screen finishes.
			CD99DNAActivity.showToastOnResume = true;
			finish();
			break;
		//进入商品流通
		case R.id.setting_btm_goods:
			// Each navigation tab starts its target and then calls finish, so this screen is
			// removed from the back stack.
			Intent intent2 = new Intent();
			intent2.setClass(this, ClassicMarketingActivity.class);
			startActivity(intent2);
			finish();
			break;
		//进入在线乐玩
		case R.id.setting_btm_play:
			startActivity(new Intent(this, PlayActivity.class));
			finish();
			break;
		//进入在线聊天
		case R.id.setting_btm_chat:
			// 判断登入
			if (preferences.getBoolean("isLogin", false)) {// if login yet
				startActivity(new Intent(this, ChatActivity.class));
				finish();
			} else {
				//未登入提示信息
				ToastUtil.show(this, "请登录");
			}
			break;
		//页面注册跳转处理
		case R.id.tv_right:
			Intent intent3 = new Intent(this, LoadForCapture.class);
			Bundle bundle3 = new Bundle();
			bundle3.putString("loadUrl",
					"http://m.app.example/Phone/RegisterUser");
			bundle3.putString("title", "注册");
			intent3.putExtras(bundle3);
			startActivity(intent3);
			break;
		default:
			break;
		}
	}
	/**
	 * 登出处理
	 */
	private void logout() {
		//服务关闭
		stopNotificationService();

		MyApplication.lastError = null;
		//进程信息初始化
		preferencesEditor.putString("userName", null);
		preferencesEditor.putString("passWord", null);
		preferencesEditor.putBoolean("isLogin", false);
		// Removing jsonTemp leaves the receiver's offline fallback with no cached menu to parse.
		preferencesEditor.putString("jsonTemp", null);
		// commit writes synchronously on the main thread, so the cleared state is on disk before
		// the views change.
		preferencesEditor.commit();
		//更新界面的显示和隐藏
		engineerInfoLayout.setVisibility(View.GONE);
		loginLayout.setVisibility(View.VISIBLE);
		engineerDisplayLayout.setVisibility(View.GONE);
		exitLayout.setVisibility(View.GONE);
		// The lists exist only after a parse. They are cleared in place so the existing
		// menuAdapter, which was built from menuItems, sees an empty list when notified.
		if (menuItems != null) {
			menuItems.clear();
		}
		if (childMenuItems != null) {
			childMenuItems.clear();
		}
		if (menuAdapter != null) {
			menuAdapter.notifyDataSetChanged();
		}
		initDataLayout.setVisibility(View.VISIBLE);

	}
	/**
	 * 底部栏初始化
	 */
	private void initBottomBar() {
		// Assigned here as well as in initViews, because loggedIn is read before initViews runs.
		preferences = getSharedPreferences("temp", Context.MODE_PRIVATE);
		loggedIn = preferences.getBoolean("isLogin", false);
		LinearLayout homeLayout = findViewById(R.id.setting_btm_home);
		LinearLayout goodsLayout = findViewById(R.id.setting_btm_goods);
		LinearLayout playLayout = findViewById(R.id.setting_btm_play);
		LinearLayout chatLayout = findViewById(R.id.setting_btm_chat);
		homeLayout.setOnClickListener(this);
		goodsLayout.setOnClickListener(this);
		playLayout.setOnClickListener(this);
		chatLayout.setOnClickListener(this);

	}
	/**
	 * 加载界面元素
	 */
	private void initViews() {

		//加载本地信息
		initDataListView = findViewById(R.id.initdataListView);
		// A transparent divider of height 15 leaves a 15-pixel gap between menu rows.
		initDataListView.setDivider(new ColorDrawable(0));
		initDataListView.setDividerHeight(15);
		initDataLayout = findViewById(R.id.initdataLinearLayout);
		//选择标题颜色
		((RelativeLayout) findViewById(R.id.titleview))
				.setBackgroundResource(R.color.title_bg_color);
		//标题 注册 文字 进程信息
		titleText = findViewById(R.id.tv_Title);
		registerText = findViewById(R.id.tv_right);
		registerText.setText("注册");
		titleText.setText("登录");
		preferences = getSharedPreferences("temp", Context.MODE_PRIVATE);
		preferencesEditor = preferences.edit();

		boundPhoneText = findViewById(R.id.eg_BoundPhone);
		boundEmailText = findViewById(R.id.eg_BoundEmail);
		userInfoText = findViewById(R.id.eg_UserInfo);
		addressText = findViewById(R.id.eg_Address);
		remarkText = findViewById(R.id.eg_Remark);
		nameText = findViewById(R.id.eg_Name);
		backImage = findViewById(R.id.imageView_backTV);
		// The back image uses its own listener class, built with this activity, rather than the
		// shared onClick.
		backImage.setOnClickListener(new SettingFinishClickListener(this));
		//加载个人信息的布局
		engineerDisplayLayout = findViewById(R.id.engineer_displayEngineerInfo);
		// Every account-related section starts hidden. autoLogin, logout or the handler code later
		// decides which one to show.
		engineerDisplayLayout.setVisibility(View.GONE);
		loginLayout = findViewById(R.id.settings_loginLinearLayout);
		loginLayout.setVisibility(View.GONE);
		exitLayout = findViewById(R.id.exit);
		exitLayout.setVisibility(View.GONE);
		engineerInfoLayout = findViewById(R.id.engineerInfo);
		engineerInfoLayout.setVisibility(View.GONE);
		//登入框的layout实例化
		userNameEdit = findViewById(R.id.userName);
		passwordEdit = findViewById(R.id.passWord);
		loginButton = findViewById(R.id.settings_btn_login);
		exitButton = findViewById(R.id.settings_btn_exit);
		findPasswordText = findViewById(R.id.settings_findPWD);
		//列表
		engineerListView = findViewById(R.id.engineerListView);
		engineerListView.setDivider(new ColorDrawable(0));
		engineerListView.setDividerHeight(15);
		engineerListView.setVisibility(View.GONE);
		//电话管理器
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// The device identifier is read once and kept in deviceId.
		deviceId = telephonyManager.getDeviceId();//得到设备号

	}
	
	/**
	 * 显示工程师信息
	 */
	final void showEngineerInfo() {
		// engineer must already have been set by parseEngineerJson. These calls update views, so
		// they must run on the UI thread.
		boundPhoneText.setText(engineer.getBoundPhone());
		boundEmailText.setText(engineer.getBoundEmail());
		userInfoText.setText(engineer.getUserInfo());
		addressText.setText(engineer.getAddress());
		remarkText.setText(engineer.getRemark());
		nameText.setText(engineer.getName());
	}

	
	/**
	 * 界面间的跳转
	 * @param dnaMenuItem
	 * @param cls
	 */
	public void openActivityWithItem(DNAMenuItem dnaMenuItem, Class<?> cls) {
		Intent intent = new Intent(this, cls);
		Bundle bundle = new Bundle();
		// The target activity receives the menu item as a Serializable extra under the key "dna".
		bundle.putSerializable("dna", dnaMenuItem);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 设置List的高度 fit everything
	 * @param listview
	 */
	public void setListViewHeight(ListView listview) {
		// The list must already have an adapter. Each row is inflated and measured with
		// unspecified size, and the heights are summed with the dividers between rows: 3 rows of
		// 100 px with divider 15 give 300 + 15 × 2 = 330 px.
		ListAdapter listAdapter = listview.getAdapter();

		int totalHeight = 0;
		int countNumber = listAdapter.getCount();

		for (int i = 0; i < countNumber; i++) {
			View listitem = listAdapter.getView(i, null, listview);
			listitem.measure(0, 0);
			totalHeight += listitem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams layoutParams = listview.getLayoutParams();
		layoutParams.height = totalHeight
				+ (listview.getDividerHeight() * (countNumber - 1));

		listview.setLayoutParams(layoutParams);
	}
	/** 
	 * 解析Json对象
	 * @param jsonStr
	 */
	public void parseEngineerJson(String jsonStr) {

		// engineer is replaced before parsing, so a JSON error partway through leaves it holding
		// only the fields set up to that point, and no message is posted.
		engineer = new Engineer();

		try {
			// json参训
			JSONObject jsonObj = new JSONObject(jsonStr);
			// json个人信息 按照地址、邮箱、电话、姓名等
			engineer.setAddress(jsonObj.getString("Address"));
			engineer.setBoundEmail(jsonObj.getString("BoundEmail"));
			engineer.setBoundPhone(jsonObj.getString("BoundPhone"));
			engineer.setName(jsonObj.getString("Name"));
			engineer.setRemark(jsonObj.getString("Remark"));
			engineer.setUserInfo(jsonObj.getString("UserInfo"));

			// menu 一级目录获取
			JSONObject jsonMenu = jsonObj.getJSONObject("Menu");
			// The top-level menu entries are the "DNAMenuItem" array inside the "Menu" object.
			JSONArray jsonChild = jsonMenu.getJSONArray("DNAMenuItem");

			menuItems = new ArrayList<DNAMenuItem>();
			
			for (int i = 0; i < jsonChild.length(); i++) {
				// 拿到一级的对象 放到实体对象中
				JSONObject menuItem = jsonChild.getJSONObject(i);

				topItem = new DNAMenuItem();
				topItem.setFatherID(menuItem.getString("FatherID"));
				topItem.setID(menuItem.getString("ID"));
				topItem.setName(menuItem.getString("Name"));
				topItem.setURL(menuItem.getString("URL"));
				topItem.setURLIMG(menuItem.getString("URLIMG"));

				// 二级目录的获取
				JSONArray jsonChildItem = menuItem.optJSONArray("Child");

				if (jsonChildItem != null) {
					// A new list is made for each top item, so every item owns its children. The
					// field keeps only the list of the last top item that has children.
					childMenuItems = new ArrayList<DNAMenuItem>();

					for (int j = 0; j < jsonChildItem.length(); j++) {
						JSONObject childItem2 = jsonChildItem.getJSONObject(j);

						childItem = new DNAMenuItem();
						childItem.setFatherID(childItem2.getString("FatherID"));
						childItem.setID(childItem2.getString("ID"));
						childItem.setName(childItem2.getString("Name"));
						childItem.setURL(childItem2.getString("URL"));
						childItem.setURLIMG(childItem2.getString("URLIMG"));

						// 三级目录的获取
						JSONArray jsonGrandChildItem = childItem2
								.optJSONArray("Child");
						if (jsonGrandChildItem != null) {
							// For example, a child with a three-entry "Child" array gets a
							// grand-child list of size 3, while a child without one is added with
							// no setChild call.
							grandChildMenuItems = new ArrayList<DNAMenuItem>();

							for (int k = 0; k < jsonGrandChildItem.length(); k++) {
								JSONObject grandChildItem2 = jsonGrandChildItem
										.getJSONObject(k);

								grandChildItem = new DNAMenuItem();
								grandChildItem.setFatherID(grandChildItem2
										.getString("FatherID"));
								grandChildItem.setID(grandChildItem2
										.getString("ID"));
								grandChildItem.setName(grandChildItem2
										.getString("Name"));
								grandChildItem.setURL(grandChildItem2
										.getString("URL"));
								grandChildItem.setURLIMG(grandChildItem2
										.getString("URLIMG"));

								grandChildMenuItems.add(grandChildItem);
							}

							childItem.setChild(grandChildMenuItems);

						}

						childMenuItems.add(childItem);

					}

					topItem.setChild(childMenuItems);

				}

				menuItems.add(topItem);
			}

			//将菜单项与适配器关联
			menuAdapter = new MenuAdapter(this, menuItems);
			Message message = new Message();

			message.what = msgCodeSecond;

			messageHandler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		Log.d("MainActivity", "SettingActivity onDestroy");
		super.onDestroy();

		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(connectivityReceiver);
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// The cached text is shown once and then cleared, so a later restart does not repeat it.
		if (MyApplication.cacheKey != null) {
			Toast.makeText(this, MyApplication.cacheKey, Toast.LENGTH_SHORT)
					.show();
			MyApplication.cacheKey = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// NFC
		if (nfcEnabled)
			nfcHelper.startForegroundDispatch();
		
		if (loggedIn)
			titleText.setText("个人中心");
	}

	@Override
	protected void onPause() {
		super.onPause();

		// NFC
		if (nfcEnabled)
			nfcHelper.stopForegroundDispatch();
	}

	private void initNfc() {
		nfcHelper = new NfcActivityHelper(this);

		// The returned flag decides whether the resume and pause hooks touch NFC at all.
		nfcEnabled = nfcHelper.setupForegroundDispatch();

		if (!nfcEnabled) {
			Toast.makeText(this, "您的NFC模块未打开，请打开", Toast.LENGTH_SHORT).show();
		}
	}

	class ConnectivityReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("MainActivity", "MyReceiver execute");
			// onReceive runs on the main thread, so the database work below also runs there.
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (connectivityManager != null
					|| connectivityManager != null
					&& connectivityManager
							.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
					&& connectivityManager
							.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null) {
				NetworkInfo gprsInfo = connectivityManager
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo wifiInfo = connectivityManager
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (gprsInfo != null && wifiInfo != null) {
					// Either the mobile or the Wi-Fi connection being up counts as online.
					if (gprsInfo.isConnected() || wifiInfo.isConnected()) {

						// 有网络更新网络记录表
						dbHelper = new DatabaseHelper(getApplicationContext());
						database = dbHelper.getWritableDatabase();

						// Every queued patrol row is read and copied into patrolInfos before the
						// table is emptied.
						Cursor cursor = database.rawQuery(
								"select * from patrolinfo", null);

						Log.d("MainActivity",
								"SettingAty MyReceiver --> beford cursor.getCount() = "
										+ cursor.getCount());

						patrolInfos = new ArrayList<Patrolinfo>();

						while (cursor.moveToNext()) {
							Patrolinfo patrolinfo = new Patrolinfo();
							patrolinfo.setIcsn(cursor.getString(cursor
									.getColumnIndex("icsn")));
							patrolinfo.setUserid(cursor.getString(cursor
									.getColumnIndex("userid")));
							patrolinfo.setType(cursor.getString(cursor
									.getColumnIndex("type")));
							patrolinfo.setDate(cursor.getString(cursor
									.getColumnIndex("date")));
							patrolinfo.setGps(cursor.getString(cursor
									.getColumnIndex("gps")));
							patrolInfos.add(patrolinfo);
						}

						// Rows are deleted only when some were read. Their copy is then sent to
						// NetworkRecordService as one JSON string under the "JsonStr" extra.
						if (cursor.getCount() > 0) {
							database.execSQL("delete from patrolinfo");
							Log.d("MainActivity",
									"SettingAty MyReceiver --> after cursor.getCount() = "
											+ cursor.getCount());
							String JsonStr = buildPatrolJson(patrolInfos);

							Log.d("MainActivity", "JsonStr = " + JsonStr);

							Intent i = new Intent(getApplicationContext(),
									NetworkRecordService.class);
							i.putExtra("JsonStr", JsonStr);
							startService(i);
						}

						// The cursor, the database and the helper are all closed whether or not
						// any rows were uploaded.
						cursor.close();
						database.close();
						dbHelper.close();
					} else {// 网络未连接时显示之前的菜单
						// When offline, the menu is rebuilt from the cached jsonTemp only if no
						// menu has been parsed yet in this activity.
						if (menuItems == null) {
							String jsonTemp = preferences.getString("jsonTemp",
									null);
							if (jsonTemp != null)
								parseEngineerJson(jsonTemp);
						}
					}
				}
			}
		}
	}
	//构建PatrolInfo对象类
	private String buildPatrolJson(List<Patrolinfo> patrolInfos) {
		// Produces {"NetworkRecord":[{"Icsn","UserId","Type","Date","GPS"}, ...]}. JSONObject.put
		// with a null value removes the key, so a null field is left out, except GPS, which
		// becomes "".
		JSONArray jsonArray = null;
		JSONObject jsonObject = null;
		JSONObject networkRecordItem = null;
		String jsonString = null;
		try {
			jsonArray = new JSONArray();

			jsonObject = new JSONObject();

			for (int i = 0, size = patrolInfos.size(); i < size; i++) {
				Patrolinfo patrolinfo = patrolInfos.get(i);

				String icsn = patrolinfo.getIcsn();
				String userid = patrolinfo.getUserid();
				String type = patrolinfo.getType();
				String date = patrolinfo.getDate();
				String gps = patrolinfo.getGps();

				networkRecordItem = new JSONObject();

				networkRecordItem.put("Icsn", icsn);
				networkRecordItem.put("UserId", userid);
				networkRecordItem.put("Type", type);
				networkRecordItem.put("Date", date);
				if (gps != null) {
					networkRecordItem.put("GPS", gps);
				} else {
					networkRecordItem.put("GPS", "");
				}

				jsonArray.put(networkRecordItem);
			}

			jsonObject.put("NetworkRecord", jsonArray);

			jsonString = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonString;
	}

	private void loadVersionFile()// 向服务器请求版本文件
	{
		// The version file's address is the serverurl string resource followed by
		// "/Xml/version_server.xml"; it is fetched by VersionFetchTask on its own thread.
		versionUrl = resources.getString(R.string.serverurl)
				+ "/Xml/version_server.xml";// 版本信息地址
		new Thread(new VersionFetchTask(this)).start();
	}

	// 初始化数据信息的Handler 有待论证
	public Handler messageHandler = new SettingHandler(this);

	Handler dataHandler = new SettingDialogHandler(this);

	// 更新模块信息
	public boolean versionLoaded = false;
}
