/*
 * Runs the app's home screen: a bottom bar of four buttons, an auto-scrolling banner carousel with
 * page dots, a two-press back-key exit, and a start-up check of the server's version and XML
 * files. onCreate fills the static bannerData from downloaded ad images when every one is on
 * storage, otherwise from five bundled asset images, and then builds the pager from it;
 * loadBannerData rebuilds the pager from an array it is given. A scheduled task bumps currentPage
 * every 5 seconds and posts to uiHandler, while onPageSelected writes currentPage and moves the
 * focused dot. Static bridge methods let helper classes of the package reach the private banner,
 * download and browser methods.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.MyApplication;
import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.ad.json.AdInfo;
import com.ralridex.cd99dna.android.chy.ad.json.AdJsonUtil;
import com.ralridex.cd99dna.android.chy.fetch.DataHolder;
import com.ralridex.cd99dna.android.chy.network.NetworkChecker;
import com.ralridex.cd99dna.android.chy.update2.UpdateManager;
import com.ralridex.cd99dna.android.chy.util.AsyncImageLoader;
import com.ralridex.cd99dna.android.chy.widget.circle.CircleLayout;
import com.ralridex.cd99dna.android.chy.xml.model.Advertisement;
import com.ralridex.cd99dna.android.chy.xml.model.Version;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CD99DNAActivity extends MyIdentifyActivity implements ViewPager.OnPageChangeListener, CircleLayout.OnItemClickListener, CircleLayout.OnItemSelectedListener{

	/**
	 * Read and cleared by onResume, which then shows the NFC toast once, so setting it yields one
	 * toast on the next resume.
	 */
	public static boolean showToastOnResume = false;
	private ImageView[] indicatorViews;
	/**
	 * Two copies of each banner view, indexed [copy][item]. The adapter switches copy every
	 * bannerCount pages, so nearby pages that show the same item still get distinct views, since
	 * one view cannot sit in the pager twice.
	 */
	private ImageView[][] bannerViews;
	/**
	 * Static state of the back-key exit: exitPressed marks that a first press was seen, and
	 * exitConfirmDisabled, when true, keeps the reset task from being scheduled, so exitPressed
	 * then stays set.
	 */
	static Boolean exitPressed  = false;
	static Boolean exitConfirmDisabled = false;
	int serverAdVersion;
	int serverBlockVersion;
	private AsyncImageLoader imageLoader;
	static JSONArray pendingJsonArray;
	static JSONArray bannerData;
	private ImageView returnButton;
	private ImageView scanButton;
	private ImageView genuineButton;
	private ImageView settingButton;
	ViewPager bannerPager;
	private static File sdcardPath;
	/**
	 * Number of banners now shown. The adapter, onPageSelected and the dots all work modulo this
	 * value, so it must match the array that built bannerViews.
	 */
	int bannerCount = 0;
	/**
	 * Runs AutoScrollTask. onStart creates it and onStop shuts it down.
	 */
	ScheduledExecutorService scheduler;
	String encryptedStartVersion;
	boolean updateEnabled;
	List<Map<String, Version>> serverVersions;
	List<Map<String, Advertisement>> serverAds;
	List<Map<String, Version>> localVersions;
	boolean pendingUpdate = false;
	private boolean skipUpgradeCheck = false;
	boolean checkingUpdate = false;
	int currentPage = 0;
	int serverDialogVersion;
	int localAdVersion;
	int localBlockVersion;
	int localDialogVersion;
    /**
     * Receives message 0 from AutoScrollTask and is handed to UpdateManager.checkUpdate.
     */
    Handler uiHandler;  
    /**
     * Keeps the auto-scroll task from being scheduled a second time between onStart and onResume.
     * onStop clears it.
     */
    boolean schedulerStarted;
    boolean flagS;
    
	/**
	 * The handler and the first reset task are made up front because onKeyDown schedules task on
	 * exitTimer without checking for null.
	 */
	public CD99DNAActivity() {
		super();
		uiHandler = new CD99DNAActivityHandler(this);
		schedulerStarted = false ;
		flagS = false;
		exitTimer = new Timer();
		task = new ResetFlagsTask(this);
	}

    /**
     * One timer serves every exit window. Only task is replaced after each schedule.
     */
    Timer exitTimer;
	TimerTask task;

	// Bridges used by the helper classes of this package.
	static void showBannerData(CD99DNAActivity activity, JSONArray jsonArray) {
		activity.loadBannerData(jsonArray);
	}

	static boolean saveAdImages(CD99DNAActivity activity, JSONArray jsonArray, String directory) {
		return activity.downloadImages(jsonArray, directory);
	}

	static void openLink(CD99DNAActivity activity, String url) {
		activity.openInBrowser(url);
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: the views come first, then the ad folders, then the banner data and
		// pager, and only then the background ad task and the network check.
		setContentView(R.layout.main_new);
		imageLoader = new AsyncImageLoader();
		
		initViews();
		// These are the folders that initBannerData reads the ad JSON and ad images from.
		createDirIfMissing(ClassicMarketingActivity.rootDir + "adpic/");
		createDirIfMissing(ClassicMarketingActivity.rootDir + "adjson/");
        
		bannerPager = findViewById(R.id.classic_viewpager);
		// This must run before buildBanners, which reads the static bannerData this
		// fills.
		initBannerData();
		buildBanners();
        
		new Thread(new HomepageAdUpdateTask(this)).start();
		
		// updateEnabled has to be set before checkForUpdates, which does nothing when it is
		// false.
		updateEnabled  = new NetworkChecker(this).isNetworkAvailable();
		
		System.out.println("当地版本号："+storedTotalVersion);
		System.out.println("服务器版本号："+startVersion);
		// storedTotalVersion and startVersion come from the superclass and are compared as
		// strings. The update check runs only when they differ.
		if(!storedTotalVersion.equals(startVersion)){
			System.out.println("开局开始 更新版本1111");
		  checkForUpdates();
		}else{
			System.out.println("服务器版本与当地版本一至，不用更新");
		}
		System.out.println("更新模块运行结束");
	}




	/**
	 * Builds the app folder on external storage and four server/local XML pairs: version, ad,
	 * block and dialog. With mounted storage it loads the server version list, optionally runs the
	 * upgrade check, and then starts the XML refresh.
	 */
	private void checkForUpdates() {
		if(updateEnabled){
			String baseUrl = resources.getString(R.string.serverurl);
			String appName = resources.getString(R.string.app_name);
			
			// sdcardPath is static, so it keeps the last app folder computed here.
			sdcardPath = new File(Environment.getExternalStorageDirectory() + "/" + appName);
			String xmlPath = sdcardPath + "/xml";
			String picPath = sdcardPath + "/pic";
			File xmlFile = new File(xmlPath);
			
			String serverVersionUrl = baseUrl + "/Xml/version_server.xml";
			String localVersionPath = xmlFile + "/version.xml";
			File localVersionFile  = new File(localVersionPath);

			String serverAdsUrl = baseUrl + "/Xml/ad_server.xml";
			String localAdsPath = xmlFile + "/ad.xml";
			File localAdsFile = new File(localAdsPath);
			
			String serverBlackBoardUrl = baseUrl + "/Xml/block_server.xml";
			String localBlackBoardPath = xmlFile + "/block.xml";
			
			String severZfUrl = baseUrl + "/Xml/dialog_server.xml";
			String localZfpath = xmlFile + "/dialog.xml";	
			System.out.println("sdcardXMLfile is  :" + xmlFile);
			
			
			DataHolder dataHolder =  new DataHolder();
			if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
				System.out.println("sdcard存在");
			   if (!xmlFile.exists()) {
					System.out.println("创建xml文件");
					xmlFile.mkdirs();
			   }
			   
			   try {
				  // createNewFile returns false when ad.xml already exists, so an existing file is
				  // kept unchanged.
				  if(localAdsFile.createNewFile()){
					   System.out.println("创建adxml");
				   }else{
					   System.out.println("本地sdcard有adxml");
				   }

				   // DataHolder gets both the local path and the server URL. A null result skips
				   // checkUpdate and sets UpdateManager.updateState to 0 below.
				   serverVersions = dataHolder.loadVersionsFromFile(localVersionPath, serverVersionUrl);

				   
					if(!skipUpgradeCheck){
						System.out.println("进入一个升级判断");	
						// Any apkUrl.xml left from an earlier run is removed before checkUpdate
						// runs.
						File apkUrlXMLPath = new File(xmlPath + "/apkUrl.xml");
						if (apkUrlXMLPath.exists()) {
							apkUrlXMLPath.delete();
						}else{
							System.out.println("apkUrl xml is not exist");
						}
						
						if(serverVersions != null){
							System.out.println("执行 Update.getInfo");
							UpdateManager.checkUpdate(this, serverVersions,startVersion,storedTotalVersion,false,uiHandler);
						}else{
							UpdateManager.updateState=0;
						}
					}
				   
				   // The XML refresh runs 100 ms later on the thread of a new Timer, not the main
				   // thread. An IOException from createNewFile above skips both the upgrade check
				   // and this refresh.
				   new Timer().schedule(new XmlUpdateTask(this,localVersionFile, serverVersionUrl, localVersionPath
							, serverAdsUrl, localAdsPath, serverBlackBoardUrl, localBlackBoardPath,
							severZfUrl, localZfpath,dataHolder,picPath), 100);
			   } catch (IOException e) {
				   e.printStackTrace();
			   }
			  
			} else {
				System.out.println("sdcard不存在");
			    // Without mounted storage no check runs, and updateState gets 0, the same value
			    // used when the server list is null.
			    UpdateManager.updateState = 0;
			}
		}
	}




	/**
	 * Finds the four bottom buttons and shows the logged-in setting icon when the "temp"
	 * preferences hold isLogin true. It routes all four clicks to onClick, which dispatches by
	 * view id.
	 */
	private void initViews() {
		returnButton = findViewById(R.id.bottom_return);
		scanButton = findViewById(R.id.bottom_scan);
		genuineButton = findViewById(R.id.bottom_genuine);
		settingButton = findViewById(R.id.bottom_setting);
		
		SharedPreferences sp2 = getSharedPreferences("temp", MODE_PRIVATE); 
		boolean isLogin=sp2.getBoolean("isLogin", false);
		System.out.println("isLogin = "+isLogin);
		
		if(isLogin)
			settingButton.setBackgroundResource(R.drawable.btn_tab_setting2x);
		returnButton.setOnClickListener(this);
		scanButton.setOnClickListener(this);
		genuineButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
	}

    /**
     * The return button shows the NFC toast instead of opening a screen, and the other three start
     * their activities. Any other id, such as the banner pager's, does nothing.
     */
    private void handleButtonClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
        case R.id.bottom_return:
        	showNfcToast();
            break;
        case R.id.bottom_scan:
            intent.setClass(this, CaptureActivity.class);
            startActivity(intent);
            break;
        case R.id.bottom_genuine:
            intent.setClass(this, ClassicMarketingActivity.class);
            startActivity(intent);
            break;
        case R.id.bottom_setting:
            intent.setClass(this, SettingActivity.class);
            startActivity(intent);
            break;
        }
    }

    @Override
	public void onClick(View v) {
		handleButtonClick(v);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key counts; other keys get default handling. The first press only shows
		// the hint; a press while exitPressed is still true exits the app. Both flags are static,
		// so every instance shares them.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		if(!exitPressed){
			exitPressed = true;
			Toast.makeText(this, "点击两次退出", Toast.LENGTH_SHORT).show();
			if(!exitConfirmDisabled){
				// The reset task runs 3 s after the first press; a scheduled TimerTask cannot be
				// scheduled again, so the next window gets a new one.
				exitTimer.schedule(task,3000);
				task = new ResetFlagsTask(this);
			}
		}else{
			MyApplication.exitApp();
		}
		// For the back key super is never called, so the default back handling does not run from
		// here.
		return false;
	}

	
	@Override
	public void onItemClick(View v, int idx, long id, String theta) {
		Intent intent = new Intent();
		switch(idx){
		case 5:
			intent.setClass(this, LoginActivity.class);
			break;
		}
		if(idx==5)
			startActivity(intent);
	}

	@Override
	public void onItemSelected(View v, int idx, long id, String theta) {
	}

	/**
	 * Rebuilds the dots and both banner copies from the static bannerData, then attaches a new
	 * adapter. bannerCount must already match bannerData, which initBannerData makes sure of.
	 */
	final void buildBanners() {
		bannerPager = findViewById(R.id.classic_viewpager);
		ViewGroup viewGroup = findViewById(R.id.viewGroup);
		viewGroup.removeAllViews();
		// There is one dot per banner, and with zero or one banner the dot row is hidden.
		indicatorViews = new ImageView[bannerData.length()];
		if(bannerData.length() <= 1) {
			viewGroup.setVisibility(View.GONE);
		}
		
		for (int i = 0; i < indicatorViews.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(22, 22));
			indicatorViews[i] = imageView;
			if (i == 0) {
				indicatorViews[i]
						.setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				indicatorViews[i]
						.setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
			viewGroup.addView(imageView);
		}
		
		bannerViews = new ImageView[2][];
		bannerViews[0] = new ImageView[bannerData.length()];
		bannerViews[1] = new ImageView[bannerData.length()];
		// Both copies load the same imgRef for item j, so each image is requested twice.
		for (int i = 0; i < bannerViews.length; i++) {
			for (int j = 0; j < bannerViews[i].length; j++) {
				ImageView imageView = new ImageView(this);
				try {
					JSONObject jsonObject = (JSONObject) bannerData.get(j);
					imageLoader.loadImage(0, jsonObject.getString("imgRef"),
							new ImageViewLoadCallback(this,imageView));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				bannerViews[i][j] = imageView;
			}
		}
		bannerPager.setAdapter(new BannerPagerAdapter());
		bannerPager.setOnPageChangeListener(this);
		// Start at 2 × 50 × n pages, deep in the endless range so the user can scroll back.
		// Example with 5 banners: page 500 gives 500 / 5 = 100, which is even, and 500 % 5 = 0, so
		// item 0 from copy 0 is shown, matching the focused first dot.
		bannerPager.setCurrentItem(bannerViews.length * 50 * bannerData.length());
		bannerPager.setOnClickListener(this);
		bannerPager.setOnTouchListener(new TouchLockListener(this));

	}
	
	/**
	 * Maps an endless page position to a view: item = position % bannerCount and copy = position /
	 * bannerCount % 2. Example with 5 banners: page 507 shows item 2 from copy 1, and page 502
	 * shows item 2 from copy 0, so the two pages get different views.
	 */
	public class BannerPagerAdapter extends PagerAdapter {
		final CD99DNAActivity activity = CD99DNAActivity.this;

		// Practically endless page count so the banner can keep scrolling; a single banner is one page.
		@Override
		public int getCount() {
			return bannerCount == 1 ? 1 : Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// Removes the same view that instantiateItem added for this position, found by the
			// same copy and item formula.
			if(bannerCount == 1) {
				((ViewPager) container).removeView(bannerViews[position
				                        / bannerCount % 2][0]);
			}else {
				((ViewPager) container).removeView(bannerViews[position
				                         / bannerCount % 2][position % bannerCount]);
			}
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and recreate every page whenever
			// notifyDataSetChanged is called.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// With a single banner the copy alternates with the parity of the position. The view
			// is added to the container, and it gets a click listener that does nothing.
			if(bannerCount == 1) {
				((ViewPager) container).addView(bannerViews[position / bannerCount % 2][0], 0);
				bannerViews[position / bannerCount % 2][position
                         % bannerCount].setOnClickListener(new NoOpClickListener(this));
				return bannerViews[position / bannerCount % 2][0];
			} else {
				((ViewPager) container).addView(bannerViews[position
				                                            / bannerCount % 2][position % bannerCount], 0);
				// Each multi-banner view gets a new GalleryItemClickListener holding this page's
				// position, which replaces the one set when that copy was last shown.
				bannerViews[position / bannerCount % 2][position
                         % bannerCount].setOnClickListener(new GalleryItemClickListener(this, position));
				return bannerViews[position / bannerCount % 2][position % bannerCount];
			}
		}
	}
	
	/**
	 * Only selectedIndex gets the focused drawable. Callers pass position % bannerCount, which
	 * keeps it inside the dots array.
	 */
	private void updateIndicator(int selectedIndex) {
		for (int i = 0; i < indicatorViews.length; i++) {
			if (i == selectedIndex) {
				indicatorViews[i]
						.setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				indicatorViews[i]
						.setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
		}
	}



	@Override
	public void onPageScrollStateChanged(int state) {
	}



	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}



	@Override
	public void onPageSelected(int position) {
		// currentPage is also incremented by AutoScrollTask on the scheduler thread. Example: page
		// 507 with 5 banners focuses dot 2.
		currentPage = position;
		updateIndicator( position % bannerCount);
	}


	
	/**
	 * Runs on the scheduler thread. It bumps currentPage while holding the pager's lock and posts
	 * message 0 to uiHandler, and it does not touch any view itself.
	 */
	class AutoScrollTask implements Runnable {
		@Override
		public void run() {
			synchronized (bannerPager) {
				currentPage++;
				uiHandler.obtainMessage(0).sendToTarget();
			}
		}
		
	}
	
	@Override
	protected void onStart() {
		// A new executor is made on each start because onStop shuts the previous one down, and a
		// shut-down executor rejects new tasks. The first scroll comes after 1 s, then one every 5
		// s.
		scheduler = Executors.newSingleThreadScheduledExecutor();
		if (!schedulerStarted) {
			schedulerStarted = true;  
			scheduler.scheduleAtFixedRate(new AutoScrollTask(), 1,
			5,
			TimeUnit.SECONDS);
		}
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		SharedPreferences sp2 = getSharedPreferences("temp", MODE_PRIVATE); 
		boolean isLogin=sp2.getBoolean("isLogin", false);
		System.out.println("isLogin = "+isLogin);
		// Unlike initViews, this also switches the icon back when the user is logged out.
		if(isLogin)
			settingButton.setBackgroundResource(R.drawable.btn_tab_setting2x);
		else
			settingButton.setBackgroundResource(R.drawable.btn_tab_login2x);
		
		// This is normally already set by onStart, so the task is scheduled at most once per
		// start.
		if (!schedulerStarted) {
			schedulerStarted = true;  
			scheduler.scheduleAtFixedRate(new AutoScrollTask(), 1,
			5,
			TimeUnit.SECONDS);
		}
		if (showToastOnResume) {
			showNfcToast();
			showToastOnResume = false;
		}
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		// Stops auto-scrolling while the screen is not visible. Clearing schedulerStarted lets the
		// next onStart schedule again.
		scheduler.shutdown();
		schedulerStarted = false;
		super.onStop();
	}
	

    /**
     * Fills the static bannerData with imgRef and imgURL pairs and sets the loader's cache folder
     * and bannerCount to match. Downloaded ads are used only when all of their images exist;
     * otherwise the five bundled defaults are used.
     */
    final void initBannerData() {
		ArrayList<AdInfo> a=null;
      	 System.out.println("进入initLocalJSONArray ");
      	boolean b=false;
      	// The ad list is used only if the JSON file exists and the image of every ad is present,
      	// and the loop stops at the first missing one. An empty list also leaves b false, so the
      	// defaults are shown.
      	if(AdJsonUtil.fileExists(ClassicMarketingActivity.rootDir+"adjson/homepageAdJson.json")){
      		a=AdJsonUtil.parseAdList(AdJsonUtil.readTextFile2(ClassicMarketingActivity.rootDir+"adjson/homepageAdJson.json"));
      		for(int i=0;i<a.size();i++) {
      			// The local image name is the last "/" segment of the ad's name. Example: a name
      			// ending in img/ad1.jpg maps to rootDir + adpic/ad1.jpg.
      			String[] temp=a.get(i).getName().split("/");
      			String str1=temp[temp.length-1];
      			System.out.println("确定名字："+ClassicMarketingActivity.rootDir+"adpic/"+str1);
      			if(AdJsonUtil.fileExists(ClassicMarketingActivity.rootDir + "adpic/"+str1))
      				b=true;
      			else {
      				b=false;
      				break;
      			}
      		}
      	}
      	System.out.println("已经得到   ArrayList<AdSource>");		
      	if(b) {
      		System.out.println("进入首页的本地Json显示 ");
      		System.out.println("已经得到   ArrayList<AdSource>");	
      		System.out.println("开始for循环11");
      		String []imgNames = new String[a.size()];
      		String []imgURLs = new String[a.size()];
      		 for(int i=0;i<a.size();i++) {
      			 System.out.println("进入for循环111");
      			 System.out.println("名字："+a.get(i).getName());
      			 System.out.println("URL："+a.get(i).getUrlAddress());
      			 String []temp=a.get(i).getName().split("/");
      			 String str1=temp[temp.length-1];
      			 System.out.println("确定名字："+ClassicMarketingActivity.rootDir+"adpic/"+str1);
      			 
      			 imgNames[i]= ClassicMarketingActivity.rootDir+"adpic/"+str1;
      			 imgURLs[i]= a.get(i).getUrlAddress();
      		 }
      		 // Each entry holds imgRef, the local path the loader reads, and imgURL, the link for
      		 // that banner.
      		 bannerData = new JSONArray();
      		for (int j = 0; j < imgNames.length; j++) {
				System.out.println("数组值："+imgNames[j]);
				System.out.println("数组值11："+imgURLs[j]);
			}
				for (int j = 0; j < imgNames.length; j++) {
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("imgRef", imgNames[j]);
						jsonObject.put("imgURL",  imgURLs[j]);
						bannerData.put(jsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// The loader's cache directory must match where these images live: adpic for
				// downloaded ads, CD99DNA/pic for the bundled defaults.
				AsyncImageLoader.cacheDir = ClassicMarketingActivity.rootDir+"adpic/";
      	}
      	else {
      		System.out.println("进入默认显示 ");
      		String []imgNames = new String[5];
      		String []imgURLs = new String[5];
			// Assets are copied only when the file is missing, so copies from an earlier run are
			// reused.
			copyAssetToSd("acbanner01.png", Environment.getExternalStorageDirectory() + "/CD99DNA/pic/");
			copyAssetToSd("acbanner02.jpg", Environment.getExternalStorageDirectory() + "/CD99DNA/pic/");
			copyAssetToSd("acbanner03.jpg", Environment.getExternalStorageDirectory() + "/CD99DNA/pic/");
			copyAssetToSd("acbanner04.jpg", Environment.getExternalStorageDirectory() + "/CD99DNA/pic/");
			copyAssetToSd("acbanner05.jpg", Environment.getExternalStorageDirectory() + "/CD99DNA/pic/");
		      imgNames[0] = Environment.getExternalStorageDirectory() + "/CD99DNA/pic/acbanner01.png";
		      imgNames[1] = Environment.getExternalStorageDirectory() + "/CD99DNA/pic/acbanner02.jpg";
		   	  imgNames[2] = Environment.getExternalStorageDirectory() + "/CD99DNA/pic/acbanner03.jpg";
		   	  imgNames[3] = Environment.getExternalStorageDirectory() + "/CD99DNA/pic/acbanner04.jpg";
		   	  imgNames[4] = Environment.getExternalStorageDirectory() + "/CD99DNA/pic/acbanner05.jpg";
		   	  
		      // These are fixed link targets for the five defaults, and the last three share one.
		      imgURLs[0] = "http://www.brand-a.example/";
		      imgURLs[1] = "http://www.brand-b.example/cn/yx/";
		      imgURLs[2] = "http://www.brand-c.example/htmlnew/brand/";
		      imgURLs[3] = "http://www.brand-c.example/htmlnew/brand/";
		      imgURLs[4] = "http://www.brand-c.example/htmlnew/brand/";
		      bannerData = new JSONArray();
				for (int j = 0; j < imgNames.length; j++) {
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("imgRef", imgNames[j]);
						jsonObject.put("imgURL",  imgURLs[j]);
						bannerData.put(jsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				AsyncImageLoader.cacheDir = Environment.getExternalStorageDirectory() + "/CD99DNA/pic/";
      	}
		// It has to be set here because buildBanners reads bannerCount without setting it, and the
		// adapter divides by it.
		bannerCount = bannerData.length(); 
    }

    /**
     * Copies an asset in 1 KB chunks to zmPath + "/" + assetName, creating the parent folders
     * first. Nothing is copied when the target file already exists, and errors are only printed.
     */
    private void copyAssetToSd(String assetName, String zmPath) {
		String outFileName = zmPath + "/" + assetName;
		File file = new File(outFileName);
		File file2 = file.getParentFile();
		if(!file2.exists()){
			file2.mkdirs();
		}
		if(!file.exists()){
			try{
				InputStream stream = getResources().getAssets().open(assetName);
				DataInputStream mDataInputStream = new DataInputStream(stream);
				FileOutputStream fos = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int byteCount = 0;
				while ((byteCount = mDataInputStream.read(buffer)) != -1) {
					fos.write(buffer, 0, byteCount);
				}
				mDataInputStream.close();
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * For each entry, downloads the URL in its name field into directory under the URL's last path
	 * segment, replacing any file there. It returns true only when every entry succeeds, and an
	 * empty array counts as success. The first failure of any kind logs and returns false while
	 * keeping the files already saved, and unmounted storage returns false at once. These are
	 * blocking network reads, so it must not run on the main thread.
	 */
	private boolean downloadImages(JSONArray jsonArray, String directory) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					JSONObject jsonObject = (JSONObject) jsonArray.get(i);
					String urlStr = jsonObject.getString("name");
					System.out.println("图片名字加地：" + urlStr);
					String str1[] = urlStr.split("/");
					String str = str1[str1.length - 1];
					Log.i("updateDateToSdCard", "文件名为 " + str);
					// directory is joined directly to the name, so it must end with a separator.
					// Example: rootDir + "adpic/" with ad1.jpg gives adpic/ad1.jpg.
					File file = new File(directory + str);
					File file2 = file.getParentFile();
					if(!file2.exists())
						file2.mkdirs();
					URL url = new URL(urlStr);
					InputStream mInputStream = (InputStream) url.getContent();
					DataInputStream mDataInputStream = new DataInputStream(
							mInputStream);
					FileOutputStream fos = new FileOutputStream(file);
					byte[] buffer = new byte[1024];
					int byteCount = 0;
					while ((byteCount = mDataInputStream.read(buffer)) != -1) {
						fos.write(buffer, 0, byteCount);
					}
					mDataInputStream.close();
					fos.close();
					
				} catch (Exception e) {
					Log.d("updateDateToSdCard", "更新服务骂数据时出现异常");
					Log.d("updateDateToSdCard", e.toString());
					return false;
				}
			}
			return true;
		} else {
			Log.d("updateDateToSdCard", "SD卡更新数据失败，因为SD卡不存在或是没有读写权限");
		}
		return false;
	}



	/**
	 * Same build as buildBanners, but it takes the array as a parameter and resets
	 * bannerCount from it first.
	 */
	private void loadBannerData(JSONArray jsonArray) {
		ViewGroup viewGroup = findViewById(R.id.viewGroup);
		viewGroup.removeAllViews();
		// Setting bannerCount before the new adapter is built keeps the adapter's and
		// onPageSelected's modulo math in step with the new array.
		bannerCount = jsonArray.length(); 
		indicatorViews = new ImageView[jsonArray.length()];
		if(jsonArray.length() <= 1) {
			viewGroup.setVisibility(View.GONE);
		}
		
		for (int i = 0; i < indicatorViews.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(22, 22));
			indicatorViews[i] = imageView;
			if (i == 0) {
				indicatorViews[i]
						.setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				indicatorViews[i]
						.setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
			viewGroup.addView(imageView);
		}
		
		bannerViews = new ImageView[2][];
		bannerViews[0] = new ImageView[jsonArray.length()];
		bannerViews[1] = new ImageView[jsonArray.length()];
		for (int i = 0; i < bannerViews.length; i++) {
			for (int j = 0; j < bannerViews[i].length; j++) {
				ImageView imageView = new ImageView(this);
				try {
					JSONObject jsonObject = (JSONObject) jsonArray.get(j);
					imageLoader.loadImage(0, jsonObject.getString("imgRef"),
							new ImageLoadCallback(this, imageView));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				bannerViews[i][j] = imageView;
			}
		}
		bannerPager.setAdapter(new BannerPagerAdapter());
		bannerPager.setOnPageChangeListener(this);
		bannerPager.setCurrentItem(bannerViews.length * 50 * jsonArray.length());
		bannerPager.setOnClickListener(this);
		bannerPager.setOnTouchListener(new StateTouchListener(this));
	}
	
	/**
	 * Opens the url with a VIEW intent so the system picks an app. A null url shows a "no link"
	 * toast instead.
	 */
	private void openInBrowser(String baseUrl) {
		if (baseUrl != null) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri uri = Uri.parse(baseUrl);
			intent.setData(uri);
			startActivity(intent);
		} else {
			Toast.makeText(this, "暂无链接地址", Toast.LENGTH_SHORT).show();
		}
	}

	
	/**
	 * mkdirs creates every missing parent, and an existing folder is left alone.
	 */
	private void createDirIfMissing(String root) {
		File dir = new File(root);
        if(!dir.exists()){
        	System.out.println("新建成功");
        	dir.mkdirs();
        }
	}
	
	   /**
	    * Shows a long toast using the custom toast layout and the show_nfc_str text, placed at the
	    * bottom and raised by 180 pixels.
	    */
	   private void showNfcToast() {
		   System.out.println("fddddddddddddd");
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast, (ViewGroup)findViewById(R.id.toast_layout_root));
		
		TextView text=layout.findViewById(R.id.toasttext);
		text.setText(R.string.show_nfc_str);
		
		Toast toast=new Toast(CD99DNAActivity.this);
		toast.setGravity(Gravity.BOTTOM, 0, 180);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
		System.out.println("44444444444444444444444");
	}
}
