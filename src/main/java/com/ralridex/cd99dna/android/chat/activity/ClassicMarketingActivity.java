/*
 * Shows a marketing screen with a rotating banner of ad images over a draggable image grid, plus a
 * web page that replaces the local layout when a network is available. onCreate fills the grid
 * from a cached grid JSON file or from built-in drawables, builds adItems from a cached banner
 * JSON file or from three bundled assets, and then hands adItems to setupPager. setupPager builds
 * the page views and binds the endless adapter. The scheduler is created in onStart, given a
 * repeating AutoScrollTask in onResume or on a touch, and shut down in onStop. Each tick bumps
 * currentPosition and posts to the handler, and onPageSelected writes the shown position back and
 * moves the indicator. Two background threads download the images named in both JSON files into
 * adpic/ for later launches.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.network.NetworkChecker;
import com.ralridex.cd99dna.android.chy.util.AsyncImageLoader;
import com.ralridex.cd99dna.android.chy.ad.json.AdInfo;
import com.ralridex.cd99dna.android.chy.ad.json.AdJsonUtil;
import com.ralridex.cd99dna.android.chy.widget.view.DraggableGridView;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.nfc.NfcActivityHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassicMarketingActivity extends MyBaseActivity implements ViewPager.OnPageChangeListener {
	/** adapter规定的无限轮播模式循环次数：pageView数量的50倍 */
	private static final int TIMES = 50 ;

	/**
	 * Base folder on external storage, read once when the class loads; the adjson/, adpic/ and
	 * pic/ subfolders used below all hang off it.
	 */
	public static final String rootDir = Environment.
			getExternalStorageDirectory() + "/AppData/";

	ViewPager viewPager;

	DraggableGridView gridView ;


	/** 存放指示器imageView的数组 */
	private ImageView[] indicators;
	/** 存放要显示的imageview的数组 */
	private ImageView[][] pageViews;
	/** Json数据，用于无限轮播viewpager*/
	JSONArray adItems;
	JSONArray backupItems;
	/** Json数据长度，用于循环播放viewpager */
	int itemCount = 0;
	boolean loadFlag = false;
	/** 当前viewpager位置 */
	int currentPosition = 0;
	/** 定时滚动图片的计划任务容器 */
	ScheduledExecutorService scheduler;
	/** 定时滚动的flag */
	boolean rotationScheduled = false;

	/**
	 * Must exist before setupPager runs, because setupPager starts an image load for every page
	 * view.
	 */
	AsyncImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		// setContentView has to come before initNfc, initBottomNav and initViews, since they look
		// up views in this layout; initViews also runs loadMarketingPage once.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.class_marketing);
		initNfc();
		initBottomNav();
		initViews();

		// Both folders are created up front so the JSON reads and the image downloads below find
		// their directories.
		ensureDirectory(Environment.getExternalStorageDirectory() + "/AppData/adpic/");
		ensureDirectory(Environment.getExternalStorageDirectory() + "/AppData/adjson/");

		// The grid decodes its bitmaps right away, so it uses whatever images are already in
		// adpic/ from an earlier download.
		if(AdJsonUtil.fileExists(rootDir +  "adjson/gridJson.json")){
			System.out.println("gridJson文件存在，使用json文件试加载图片");
			initDraggableGrid(AdJsonUtil.readTextFile2(rootDir + "adjson/gridJson.json"));
		}else{
			System.out.println("gridJson文件不存在，使用默认方试加载图片");
			initDefaultGrid();
		}

		imageLoader = new AsyncImageLoader();

		//首页轮播viewpager
		viewPager=findViewById(R.id.classic_viewpager);
		// Sets adItems and itemCount, which setupPager and the adapter's position arithmetic
		// depend on.
		loadGridHeadAds();

		System.out.println("数据长度是：" + itemCount);
		setupPager(adItems);

		// URL.getContent does network I/O, which Android refuses on the main thread, so the
		// download runs here; the banner has already been built, so new files only show up when
		// the screen is built again.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if(AdJsonUtil.fileExists(rootDir + "adjson/gridHeadAdJson.json")){
					try {
						JSONArray headAds = new JSONArray(AdJsonUtil.readTextFile2(rootDir + "adjson/gridHeadAdJson.json"));
						downloadImagesToSd(headAds, rootDir + "adpic/");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();

		// Runs independently of the banner thread, and both write into the same adpic/ folder,
		// keyed only by file name.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if(AdJsonUtil.fileExists(rootDir + "adjson/gridJson.json")){
					try {
						JSONArray gridAds = new JSONArray(AdJsonUtil.readTextFile2(rootDir + "adjson/gridJson.json"));
						downloadImagesToSd(gridAds, rootDir + "adpic/");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * 把Json数组中每一项"name"所指的图片下载到SD卡的指定目录
	 * @return 全部下载成功返回true
	 */
	boolean downloadImagesToSd(JSONArray images, String dir) {
		// Returns false as soon as any item fails, so later items are never tried; true only when
		// storage is mounted and every item is written. With 3 items where the second fails, the
		// first file stays on disk, the third is skipped, and the result is false. An empty array
		// on mounted storage returns true.
		boolean result = false;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			for (int i = 0; i < images.length(); i++) {
				try {
					String imageUrl = ((JSONObject) images.get(i)).getString("name");
					System.out.println("图片名字加地：" + imageUrl);
					String[] splitResult = imageUrl.split("/");
					String fileName = splitResult[splitResult.length - 1];
					Log.i("updateDateToSdCard", "文件名为 " + fileName);
					File file = new File(dir + fileName);
					File parent = file.getParentFile();
					if (!parent.exists()) {
						parent.mkdirs();
					}
					InputStream is = (InputStream) new URL(imageUrl).getContent();
					DataInputStream dis = new DataInputStream(is);
					FileOutputStream fos = new FileOutputStream(file);
					byte[] temp = new byte[1024];
					int read = 0;
					// Copies in 1 KB chunks until read returns -1 at end of stream.
					while ((read = dis.read(temp)) != -1) {
						fos.write(temp, 0, read);
					}
					dis.close();
					fos.close();
				} catch (Exception e) {
					Log.d("updateDateToSdCard", "更新服务骂数据时出现异常");
					Log.d("updateDateToSdCard", e.toString());
					return result;
				}
			}
			return true;
		}
		Log.d("updateDateToSdCard", "SD卡更新数据失败，因为SD卡不存在或是没有读写权限");
		return result;
	}


	/**
	 * 填充viewPager的页面适配器，用于无限轮播
	 */
	public class MarketingPagerAdapter extends PagerAdapter {
		/**
		 * Maps an unbounded page index onto the two rows of pageViews: the row is (position /
		 * itemCount) % 2 and the column is position % itemCount. With itemCount 3, position 301
		 * gives 301/3 = 100, which is even, so row 0, and 301 % 3 = 1, so column 1. Alternating
		 * rows gives adjacent laps their own ImageView objects. With itemCount 2, positions 1, 2
		 * and 3 map to [0][1], [1][0] and [1][1], so a view is never added twice while its
		 * neighbours are alive.
		 */
		final ClassicMarketingActivity activity = ClassicMarketingActivity.this;

		@Override
		public int getCount() {
			// A single item gets exactly one page, so it cannot be swiped; otherwise the huge
			// count makes the banner appear endless.
			return itemCount == 1 ? 1 : Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// With one item only position 0 exists, so the row is 0 and column 0 is fixed.
			if(itemCount == 1){
				((ViewPager) container).
						removeView(pageViews[(position/itemCount) % 2][0]);
			}else{
				((ViewPager) container).
						removeView(pageViews[(position/itemCount) % 2][position % itemCount]);
			}
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes ViewPager drop and rebuild every page whenever the adapter
			// reports a data change.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			if(itemCount == 1){
				((ViewPager)container).addView(pageViews[(position/itemCount) % 2][0],0);
				pageViews[(position/itemCount) % 2][position % itemCount].
						setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				// Returning the view itself is what lets isViewFromObject match pages by identity.
				return pageViews[(position/itemCount) % 2][0];
			}else{
				((ViewPager)container).addView(pageViews[(position/itemCount) % 2][position % itemCount],0);
				pageViews[(position/itemCount) % 2][position%itemCount].
						setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				return pageViews[(position/itemCount) % 2][position % itemCount];
			}

		}
	}

	/** An ad's link opens in the browser. */
	void jumpToAdUrl(String url) {
		// Opens the link with whatever app handles ACTION_VIEW for the parsed URI.
		startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)));
	}

	/**
	 * 切换到下一张图片
	 */
	class AutoScrollTask implements Runnable {

		@Override
		public void run() {
			// Runs on the scheduler thread, so it only advances the counter and leaves the page
			// change to the main-thread handler.
			synchronized (viewPager) {
				currentPosition++;
				handler.obtainMessage(0).
						sendToTarget();
			}
		}
	}

	/**
	 * 处理定时滚动发来的msg
	 */
	private Handler handler = new Handler() {

		@SuppressLint("HandlerLeak")
		public void handleMessage(android.os.Message msg) {
			// Smooth-scrolls to the advanced position; the resulting onPageSelected stores the
			// position back into currentPosition.
			viewPager.setCurrentItem(currentPosition,true);
		};
	};
	/**
	 * 创建定时滚动的计划任务容器
	 */
	@Override
	protected void onStart() {
		// A fresh executor is needed on every start because onStop shuts down the previous one,
		// and a shut-down executor rejects new tasks.
		scheduler=Executors.newSingleThreadScheduledExecutor();
		super.onStart();
	}
	@Override
	protected void onResume() {
		// The flag keeps a second periodic task off the same executor; the first tick comes after
		// 1 s and then every 2 s.
		if (!rotationScheduled) {
			rotationScheduled = true;
			scheduler.scheduleAtFixedRate(new AutoScrollTask(), 1,
					2, TimeUnit.SECONDS);
		}
		super.onResume();
		// Foreground NFC dispatch is only turned on while resumed, and only if initNfc managed to
		// set it up; onPause undoes both this and the WebView timers.
		if(nfcEnabled) nfcHelper.startForegroundDispatch();
		webView.resumeTimers();
	}
	@Override
	protected void onPause() {
		super.onPause();
		if(nfcEnabled) nfcHelper.stopForegroundDispatch();
		webView.pauseTimers();
	}

	protected void onRestart() {
		super.onRestart();
		// Coming back from the stopped state re-checks the network and reloads the web page or
		// shows the local layout.
		loadMarketingPage();
	};
	@Override
	protected void onStop() {
		// Stops the periodic task; clearing the flag lets onResume or a touch schedule again on
		// the executor that onStart creates next.
		scheduler.shutdown();
		rotationScheduled = false;
		super.onStop();
	}


	private TextView backText;
	private LinearLayout localLayout;
	private LinearLayout webLayout;
	private WebView webView;
	private boolean hasNetwork;
	private NetworkChecker networkChecker;
	private void initViews() {
		backText = findViewById(R.id.marketing_backTV);
		// Taps on the back text go through onClick, which finishes the activity.
		backText.setOnClickListener(this);
		localLayout = findViewById(R.id.marketLocal);
		webLayout = findViewById(R.id.marketWebView);
		webView = findViewById(R.id.mWebView);
		loadMarketingPage();
	}
	Dialog loadingDialog3=null;
	public Dialog createLoadingDialog(){
		loadingDialog3 = new Dialog(this, R.style.progress_dialog);
		loadingDialog3.setContentView(R.layout.main_dialog);
		loadingDialog3.setCancelable(true);
		loadingDialog3.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView msg = loadingDialog3.findViewById(R.id.id_tv_loadingmsg);
		TextView tvDot1 = loadingDialog3.findViewById(R.id.dot1);
		TextView tvDot2 = loadingDialog3.findViewById(R.id.dot2);
		TextView tvDot3 = loadingDialog3.findViewById(R.id.dot3);
		// Each dot fades 1 → 0 → 1 over 1000 ms and repeats; start delays of 100, 200 and 300 ms
		// make the three dots pulse one after another.
		ObjectAnimator animator1 = ObjectAnimator.ofFloat(tvDot1, "alpha", 1.0f, 0.0f, 1.0f);
		animator1.setRepeatCount(ValueAnimator.INFINITE);
		animator1.setStartDelay(100);
		animator1.setDuration(1000).start();
		ObjectAnimator animator2 = ObjectAnimator.ofFloat(tvDot2, "alpha", 1.0f, 0.0f, 1.0f);
		animator2.setRepeatCount(ValueAnimator.INFINITE);
		animator2.setStartDelay(200);
		animator2.setDuration(1000).start();
		ObjectAnimator animator3= ObjectAnimator.ofFloat(tvDot3, "alpha", 1.0f, 0.0f, 1.0f);
		animator3.setRepeatCount(ValueAnimator.INFINITE);
		animator3.setStartDelay(300);
		animator3.setDuration(1000).start();
		msg.setText("加载中");
		return loadingDialog3;
	}





	public void loadMarketingPage(){
		// Both panels are hidden first so that exactly one ends up visible, depending on the
		// network check.
		localLayout.setVisibility(View.GONE);
		webLayout.setVisibility(View.GONE);
		hasNetwork = (networkChecker = new NetworkChecker(this)).isNetworkAvailable();
		if(!hasNetwork){
		localLayout.setVisibility(View.VISIBLE);
		}else
		{
			// The dialog stays up until onPageFinished dismisses it, or until the user cancels it.
			loadingDialog3= createLoadingDialog();
			loadingDialog3.setCancelable(true);
			loadingDialog3.show();
		webLayout.setVisibility(View.VISIBLE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(false);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.setWebChromeClient(new WebChromeClient());
		// A cached copy is used whenever one exists for the exact URL, otherwise the network is
		// used.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					loadingDialog3.dismiss();
					super.onPageFinished(view, url);
				}
			});
			// The current time goes into the query, so every load uses a different URL and a cache
			// entry from an earlier URL does not match.
			Date t = new Date();
			webView.loadUrl("http://m.example-app.example//Phone/PhoneIndex?t="+t+"&os=android");
	}}

	final void loadGridHeadAds() {
		// Builds adItems as objects holding imgRef (local image path) and imgURL (link), taken
		// from the cached banner JSON when it exists or from three bundled assets when it does
		// not.
		if(AdJsonUtil.fileExists(rootDir + "adjson/gridHeadAdJson.json")){
			System.out.println("进入首页的本地Json显示 ");

		ArrayList<AdInfo> adList = AdJsonUtil.parseAdList(AdJsonUtil.readTextFile2(rootDir + "adjson/gridHeadAdJson.json"));

			System.out.println("已经得到   ArrayList<AdSource>");

			int imageNum = adList.size();
			System.out.println("开始for循环");

			String imgRef[] = new String[imageNum];
			String imgURL[] = new String[imageNum];

			for (int i = 0; i < imageNum; i++) {
				System.out.println("进入for循环");
				System.out.println("名字：" + adList.get(i).getName());
				System.out.println("URL：" + adList.get(i).getUrlAddress());

				String[] splitResult = adList.get(i).getName().split("/");
				String fileName = splitResult[splitResult.length - 1];
				// Rebuilds the same adpic/ file name that downloadImagesToSd wrote for this ad.
				imgRef[i] = rootDir + "adpic/" + fileName;
				imgURL[i] = adList.get(i).getUrlAddress();

			}

			adItems = new JSONArray();
			for (int i=0;i < imgRef.length;i ++){
				JSONObject tempJson = new JSONObject();
				try {
					tempJson.put("imgRef", imgRef[i]);
					tempJson.put("imgURL", imgURL[i]);
					adItems.put(tempJson);
				}   catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Points the shared loader's cache folder at the folder these imgRef paths live in.
			AsyncImageLoader.cacheDir = rootDir + "adpic/";
		}else{
			//没有本地首页轮播文件，使用默认轮播选项数据
			String imgRef[] = new String[3];
			String imgURL[] = new String[3];
			// Asset copies that already exist are left alone, so these calls cost only a file
			// check after the first launch.
			copyAssetToSd("classicPage.jpg", Environment.getExternalStorageDirectory() + "/AppData/pic/");
			copyAssetToSd("banner_tianmubaicha.jpg", Environment.getExternalStorageDirectory() + "/AppData/pic/");
			copyAssetToSd("banner_zhubaoidentify.jpg", Environment.getExternalStorageDirectory() + "/AppData/pic/");
			imgRef[0] = Environment.getExternalStorageDirectory() + "/AppData/pic/classicPage.jpg";
			imgRef[1] = Environment.getExternalStorageDirectory() + "/AppData/pic/banner_tianmubaicha.jpg";
			imgRef[2] = Environment.getExternalStorageDirectory() + "/AppData/pic/banner_zhubaoidentify.jpg";
			imgURL[0] = "http://www.example-app.example/NewWeb/Cloud/CloudServices#";
			imgURL[1] = "http://www.partner-shop.example";
			imgURL[2] = "http://www.example-app.example/NewWeb/Cloud/CloudServices#";

			//已经得到轮播广告图片的Json数组格式
			adItems = new JSONArray();

			for (int i=0;i < imgRef.length;i ++){
				JSONObject tempJson = new JSONObject();
				try {
					tempJson.put("imgRef", imgRef[i]);
					tempJson.put("imgURL", imgURL[i]);
					adItems.put(tempJson);
				}   catch (JSONException e) {
					e.printStackTrace();
				}
			}
			AsyncImageLoader.cacheDir = rootDir + "pic/";
		}
		//轮播，用于循环播放viewpager
		itemCount = adItems.length();

	}

	/**
	 * 将放入到Assets目录下的文件，写到SD卡的固定目录
	 *
	 * @param assetName
	 *            文件在Assets中的名称
	 * @param path
	 *            文件写到SD卡中的目录
	 */
	private void copyAssetToSd(String assetName, String path) {
		// The path argument already ends in "/", and java.io.File collapses the doubled separator.
		File file = new File(path + "/" + assetName);
		File parent=file.getParentFile();
		if (!parent.exists())   //要这样搞，否则有些文件夹不存在会创建失败
		{
			parent.mkdirs();
		}
		// An existing file is never overwritten, so a changed asset with the same name keeps the
		// old copy on disk.
		if(file.exists())
		{
			return;
		}
		else {
			try {
				InputStream is = getResources().getAssets().open(assetName);
				DataInputStream dis = new DataInputStream(is);
				FileOutputStream fos = new FileOutputStream(file);
				byte[] temp = new byte[1024];
				int i = 0;
				while ((i = dis.read(temp)) != -1) {
					fos.write(temp, 0, i);
				}
				dis.close();
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**ViewPager组件对象*/
	final void setupViewPager() {
		//加载viewGroup中的指示条
		ViewGroup group=findViewById(R.id.viewGroup);
		group.removeAllViews();
		//创建指示器组件集合
		indicators=new ImageView[adItems.length()];
		//隐藏指示器
		if(adItems.length() <= 1) group.setVisibility(View.GONE);

		//创建指示标志并加入到指示器组件集合中
		for(int i=0;i<indicators.length;i++){
			ImageView imageView=new ImageView(this);
			//指示器组件布局
			imageView.setLayoutParams(new ViewGroup.LayoutParams(22,22));
			indicators[i]=imageView;
			if(i==0){
				indicators[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				indicators[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
			group.addView(imageView);
		}

		pageViews=new ImageView[2][];

		//Assign PageView
		pageViews[0] = new ImageView[adItems.length()];
		pageViews[1] = new ImageView[adItems.length()];

		//Assign Image
		for(int i=0;i<pageViews.length;i++){
			for (int j = 0; j < pageViews[i].length; j++) {
				final ImageView imageView=new ImageView(this);
				try {
					JSONObject item = (JSONObject) adItems.get(j);
					AsyncImageLoader.ImageCallback callback = new AsyncImageLoader.ImageCallback() {
						@Override
						public void onLoaded(Integer position, android.graphics.drawable.Drawable data) {
							imageView.setBackground((BitmapDrawable) data);
						}
						public void onStart(Integer position) {}
						public void onFailure(Integer position) {}
					};
					imageLoader.loadImage(0, item.getString("imgRef"), callback);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				pageViews[i][j] = imageView;
			}
		}

		//设置viewPager每个页面的内容
		//Bind Adapter
		viewPager.setAdapter(new MarketingPagerAdapter());
		//为viewPager注册页改变事件监听器
		viewPager.setOnPageChangeListener(this);
		//开启循环
		viewPager.setCurrentItem((pageViews.length * TIMES * (adItems.length())));
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!rotationScheduled) {
					rotationScheduled = true;
					scheduler.scheduleAtFixedRate(new AutoScrollTask(), 1, 1,
							TimeUnit.SECONDS);
				}
				return false;
			}
		});
	}




	/**ViewPager组件对象*/
	void setupPager(JSONArray _adItems) {
		//加载viewGroup中的指示条
		ViewGroup group=findViewById(R.id.viewGroup);
		// Clearing the group first keeps repeated calls from piling up indicators.
		group.removeAllViews();
		// The adapter and onPageSelected read this count, so it has to match the array the page
		// views are built from.
		itemCount = _adItems.length();
		//创建指示器组件集合
		indicators=new ImageView[_adItems.length()];
		//隐藏指示器
		if(_adItems.length() <= 1) group.setVisibility(View.GONE);

		//创建指示标志并加入到指示器组件集合中
		for(int i=0;i<indicators.length;i++){
			ImageView imageView=new ImageView(this);
			//指示器组件布局
			imageView.setLayoutParams(new ViewGroup.LayoutParams(22,22));
			indicators[i]=imageView;
			if(i==0){
				indicators[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				indicators[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
			group.addView(imageView);
		}

		// Two rows with one ImageView per item in each, matching the adapter's (position /
		// itemCount) % 2 row choice; each view gets its image asynchronously as a background.
		pageViews=new ImageView[2][];

		//Assign PageView
		pageViews[0] = new ImageView[_adItems.length()];
		pageViews[1] = new ImageView[_adItems.length()];

		//Assign Image
		for(int i=0;i<pageViews.length;i++){
			for (int j = 0; j < pageViews[i].length; j++) {
				final ImageView imageView=new ImageView(this);
				try {
					JSONObject item = (JSONObject) _adItems.get(j);
					AsyncImageLoader.ImageCallback callback = new AsyncImageLoader.ImageCallback() {
						@Override
						public void onLoaded(Integer position, android.graphics.drawable.Drawable data) {
							// Runs when the loader finishes; the cast assumes the loader delivers
							// a BitmapDrawable.
							imageView.setBackground((BitmapDrawable) data);
						}
						public void onStart(Integer position) {}
						public void onFailure(Integer position) {}
					};
					imageLoader.loadImage(0, item.getString("imgRef"), callback);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				pageViews[i][j] = imageView;
			}
		}

		//设置viewPager每个页面的内容
		//Bind Adapter
		viewPager.setAdapter(new MarketingPagerAdapter());
		//为viewPager注册页改变事件监听器
		viewPager.setOnPageChangeListener(this);
		//开启循环
		viewPager.setCurrentItem((pageViews.length * TIMES * (_adItems.length())));
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch restarts rotation if onStop had cleared the flag, this time every 1 s;
				// returning false lets ViewPager still handle the swipe.
				if (!rotationScheduled) {
					rotationScheduled = true;
					scheduler.scheduleAtFixedRate(new AutoScrollTask(), 1, 1,
							TimeUnit.SECONDS);
				}
				return false;
			}
		});
	}

	/**可拖动的gridview组件对象 */
	@SuppressLint("ClickableViewAccessibility")
	private void initDraggableGrid(String gridJson){
		System.out.println("进入：initDraggableGridViewFromJson");
		System.out.println("Json " + gridJson);
		// Each entry's image is read from adpic/ under the last segment of its name;
		// BitmapFactory.decodeFile returns null when that file is missing or unreadable, which
		// leaves the cell blank.
		final ArrayList<AdInfo> adList = AdJsonUtil.parseAdList(gridJson);
		System.out.println("已经得到   ArrayList<AdSource>");
		gridView = findViewById(R.id.classic_gridview);

		int imageNum = adList.size();
		System.out.println("开始for循环");

		for(int i = 0; i < imageNum; i++)
		{
			System.out.println("进入for循环");
			System.out.println("名字：" + adList.get(i).getName());
			System.out.println("URL：" + adList.get(i).getUrlAddress());

			String[] splitResult = adList.get(i).getName().split("/");
			String fileName = splitResult[splitResult.length - 1];
			// The loop index becomes the view id, so ids run 0..n-1 in JSON order.
			addGridImageFile(rootDir + "adpic/" + fileName, i );
		}

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}



	//默认填入代理商图片数据，与Json方式切换。来填入图片。
	private void initDefaultGrid(){
		// The order of these calls is the order the cells appear in the grid.
		gridView = findViewById(R.id.classic_gridview);

		addGridDrawable(R.drawable.parter_moutai);
		addGridDrawable(R.drawable.parter_bingxue);
		addGridDrawable(R.drawable.parter_huizhan_shenzhen);
		addGridDrawable(R.drawable.parter_gaojiaohui);
		addGridDrawable(R.drawable.parter_tianmubaicha);
		addGridDrawable(R.drawable.parter_qushishuma);
		addGridDrawable(R.drawable.parter_jinshanmei);
		addGridDrawable(R.drawable.parter_duotekang);
		addGridDrawable(R.drawable.parter_zhongjundianqi);
		addGridDrawable(R.drawable.parter_dadizhubao);
		addGridDrawable(R.drawable.parter_gaobolun);
		addGridDrawable(R.drawable.parter_gmond);
		addGridDrawable(R.drawable.parter_cheboshi);
		addGridDrawable(R.drawable.parter_shengjingshan);
		addGridDrawable(R.drawable.parter_matiel);
		addGridDrawable(R.drawable.parter_jintaiyang);
		addGridDrawable(R.drawable.parter_neos);
		addGridDrawable(R.drawable.parter_xinhong);
		addGridDrawable(R.drawable.parter_fascinate);
		addGridDrawable(R.drawable.parter_aikelaite);
		addGridDrawable(R.drawable.parter_huanghelou);
		addGridDrawable(R.drawable.parter_yaohuaschool);
		addGridDrawable(R.drawable.parter_qiwenqishi);
		addGridDrawable(R.drawable.parter_duyicao);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				System.out.println("You clicked:" + position);
			}
		});

	}

	/**
	 * 根据给出的图片id,把图片add到DraggableGridView中
	 * @param resID
	 */
	private void addGridDrawable(final int resID) {
		ImageView localImageView=new ImageView(this);
		// Using the resource id as the view id gives each cell a distinct id as long as no
		// drawable is added twice.
		localImageView.setId(resID); // 必须对每一个itme设置id，否则无法识别是哪一个item，如果图片重复了，还可以使用setTag的方式
		localImageView.setImageBitmap(loadDrawable(resID));
		gridView.addView(localImageView);
	}

	private void addGridImageFile(final String resFilePath, final int x) {
		ImageView localImageView=new ImageView(this);
		localImageView.setId(0 + x); // 必须对每一个itme设置id，否则无法识别是哪一个item，如果图片重复了，还可以使用setTag的方式
		localImageView.setImageBitmap(BitmapFactory.decodeFile(resFilePath));
		gridView.addView(localImageView);
	}


	/**
	 * 取出资源图片的Bitmap
	 */
	private Bitmap loadDrawable(int paramInt)
	{
		Bitmap.createBitmap(150, 150, Bitmap.Config.RGB_565);
		// The resource must be a bitmap drawable, otherwise this cast throws ClassCastException.
		return ((BitmapDrawable)this.resources
				.getDrawable(paramInt))
				.getBitmap();
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, then the bottom-nav ids, then the back text; any
		// id not matched falls through silently.
		super.onClick(v);
		onBottomNavClick(v);
		switch(v.getId()){
			case R.id.marketing_backTV:
				finish();break;
			default:break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int activity) { }

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

	@Override
	public void onPageSelected(int position) {
		// Keeps the auto-scroll counter in step with manual swipes, so the next tick continues
		// from the page the user landed on.
		currentPosition = position ;
		// Reduces the endless index to an item index, for example 301 % 3 = 1.
		updateIndicators(position % itemCount);
	}

	/**
	 * 反转轮播图片指示器
	 * @param selectItems 当前页码
	 */
	private void updateIndicators(int selectItems){
		for(int i=0;i<indicators.length;i++){
			if(i==selectItems){
				indicators[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				indicators[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
		}
	}

	void showLinkError(String url){
		// Shows the toast only for a null link; any non-null string does nothing.
		if(url == null) Toast.makeText(this, "暂无链接地址", Toast.LENGTH_SHORT).show();
	}




	/**
	 * mkdirs creates missing parent folders too; nothing happens when the folder already exists.
	 */
	private void ensureDirectory(String dir){
		File file = new File(dir);
		if (!file.exists()) {
			System.out.println("新建成功");
			file.mkdirs();
		}
	}

	private boolean isLoggedIn;
	private void initBottomNav(){
		// The login flag is read once here, so a later login is only seen when the activity is
		// created again.
		SharedPreferences settings = getSharedPreferences("temp", MODE_PRIVATE);
		isLoggedIn = settings.getBoolean("isLogin", false);
		System.out.println("isLogin = " + isLoggedIn);
		LinearLayout toMarketingLayout = this.findViewById(R.id.goods_btm_home);
		LinearLayout toShopLayout = this.findViewById(R.id.goods_btm_goods);
		LinearLayout toPlayLayout = this.findViewById(R.id.goods_btm_play);
		LinearLayout toChatLayout = this.findViewById(R.id.goods_btm_chat);
		LinearLayout toSettingLayout = this.findViewById(R.id.goods_btm_setting);
		toMarketingLayout.setOnClickListener(this);
		toShopLayout.setOnClickListener(this);
		toPlayLayout.setOnClickListener(this);
		toChatLayout.setOnClickListener(this);
		toSettingLayout.setOnClickListener(this);

	}

	private void onBottomNavClick(View v) {
		// Every tab except the goods tab leaves this screen by finishing it; the goods tab reloads
		// the page in place.
		Intent intent = new Intent();
		switch (v.getId()){
			case R.id.goods_btm_home:
				// Sets a static flag on the other activity before finishing, so that activity can
				// act on it when it resumes.
				CD99DNAActivity.showToastOnResume = true;
				finish();
				break;
			case R.id.goods_btm_goods:
				loadMarketingPage();
				break;
			case R.id.goods_btm_play:
				startActivity(new Intent(this, PlayActivity.class));
				finish();
				break;
			case R.id.goods_btm_chat:
				// Without a login, chat opens the settings screen with chatLogin set to true
				// instead.
				if(isLoggedIn){
					intent.setClass(this, ChatActivity.class);
					startActivity(intent);
					finish();
				}else {
					Intent tempIntent = new Intent(this, SettingActivity.class);
					tempIntent.putExtra("chatLogin", true);
					startActivity(tempIntent);
					finish();
				}
				break;
			case R.id.goods_btm_setting:
				startActivity(new Intent(this, SettingActivity.class));
				finish();
				break;
			default:break;
		}
	}
	/**
	 * NFC设置
	 */
	public NfcActivityHelper nfcHelper=null;
	public boolean nfcEnabled=false;
	private void initNfc(){
		//NFC
		nfcHelper = new NfcActivityHelper(this);
		// The returned flag decides whether onResume and onPause toggle foreground dispatch at
		// all.
		nfcEnabled = nfcHelper.setupForegroundDispatch();
		if(!nfcEnabled){
			Toast.makeText(this,"您的NFC模块未打开，请打开",Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is detached from its parent and emptied before destroy, so the layout no
		// longer holds a destroyed view.
		if (webView != null) {
			ViewGroup parent = (ViewGroup) webView.getParent();
			if (parent != null) {
				parent.removeView(webView);
			}
			webView.removeAllViews();
			webView.destroy();
		}
		super.onDestroy();
	}
}
