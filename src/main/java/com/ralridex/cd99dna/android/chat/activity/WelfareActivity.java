/*
 * Shows the welfare web page inside a WebView with a title bar and a four-button bottom bar.
 * onCreate sets up NFC, the title, the saved login state and the views in that order. onResume
 * loads the page for the logged-in user each time the screen returns. NFC foreground dispatch is
 * started in onResume and stopped in onPause, and only when setup succeeded. The home, goods and
 * settings buttons leave this screen; the welfare button reloads the page.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.R;

import app.nfc.NfcActivityHelper;

public class WelfareActivity extends MyBaseActivity implements View.OnClickListener {

	private ImageView ivBack;// 返回按钮
	private TextView tvTitle;
	private ImageView ivHome;
	private ImageView ivWelfare;
	private ImageView ivGoods;
	private ImageView ivSettings;
	private boolean isLogin;
	private SharedPreferences prefs;
	private String userName;
	// WebView网页浏览组件
	private WebView webView;
	// 是否启用了nfc模块
	public NfcActivityHelper nfcHelper = null;
	public boolean nfcEnabled = false;
	/**
	 * The user name is appended directly after "UserId=", so with no name the page is requested
	 * with an empty UserId.
	 */
	private String welfareUrl = "http://m.scanapp.example/Phone/Welfare?UserId=";
  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welfare);
		// webView must exist before onResume runs, since onResume loads the page into it without a
		// null check.
		initNfc();
		// 标题栏信息
		initTitleBar();
		// 设置信息
		loadLoginState();
		// 网页及底部导航
		initWebViewAndBottomBar();
	}

	/**
	 * 初始化网页视图和底部导航栏
	 */
	private void initWebViewAndBottomBar() {
		webView = findViewById(R.id.welfare_webview);
		// 设置webview的属性，变成可以运行javascript
		webView.getSettings().setJavaScriptEnabled(true);
		// 设置支持缩放
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setWebViewClient(new WelfareWebViewClient(this));
		ivHome = findViewById(R.id.welfaremain_home);
		ivWelfare = findViewById(R.id.welfaremain_welfare);
		ivGoods = findViewById(R.id.welfaremain_goods);
		ivSettings = findViewById(R.id.welfaremain_settings);
		ivHome.setOnClickListener(this);
		ivWelfare.setOnClickListener(this);
		ivGoods.setOnClickListener(this);
		ivSettings.setOnClickListener(this);
	}

	/**
	 * 登录信息
	 */
	private void loadLoginState() {
		// isLogin is read only here, so a login change while this activity stays alive is not seen
		// until it is created again.
		prefs = getSharedPreferences("temp", Context.MODE_PRIVATE);
		isLogin = prefs.getBoolean("isLogin", false);
	}

	/**
	 * 初始化标题栏相关
	 */
	private void initTitleBar() {
		RelativeLayout voicemain_layout = findViewById(R.id.titleview);
		voicemain_layout.setBackgroundResource(R.color.title_bg_color);
		tvTitle = findViewById(R.id.tv_Title);
		tvTitle.setText("福利社");
		ivBack = findViewById(R.id.imageView_backTV);
		ivBack.setOnClickListener(new WelfareCloseListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isLogin) {
			// 用户名
			userName = prefs.getString("userName", "");
		}
		if (nfcEnabled == true) {
			// Started only when setup succeeded, so the helper is never asked to dispatch without
			// NFC.
			nfcHelper.startForegroundDispatch();
		}
		// The page is reloaded on every resume, not just the first one.
		webView.loadUrl(userName != null ? (welfareUrl + userName) : welfareUrl);
		Log.d("MainActivity", "WelfareActivity onResume : "
				+ (userName != null ? (welfareUrl + userName) : welfareUrl));
	}

	/**
	 * 初始化NFC功能
	 */
	private void initNfc() {
		nfcHelper = new NfcActivityHelper(this);
		// setupForegroundDispatch's result decides whether onResume and onPause touch NFC at all.
		nfcEnabled = nfcHelper.setupForegroundDispatch();
		if (!nfcEnabled) {
			// 未打开nfc模块，提示用户打开
			Toast.makeText(this, "您的NFC模块未打开，请打开", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (nfcEnabled == true) {
			nfcHelper.stopForegroundDispatch();
		}
	}

	@Override
	public void onClick(View v) {
		// The base activity handles the click first; the switch below then acts on this screen's
		// own buttons.
		super.onClick(v);
		switch (v.getId()) {
            case R.id.welfaremain_home:
				// The static flag is set before finishing so CD99DNAActivity can react when it
				// resumes.
				CD99DNAActivity.showToastOnResume = true;
				finish();
				break;
			case R.id.welfaremain_welfare:
				// Reloads with the same address rule as onResume.
				webView.loadUrl(userName != null ? (welfareUrl + userName)
						: welfareUrl);
				Log.d("MainActivity", "WelfareActivity onResume : "
						+ (userName != null ? (welfareUrl + userName)
								: welfareUrl + "0"));
				break;
			case R.id.welfaremain_goods:
				// Goods and settings replace this screen instead of stacking above it, so Back
				// from them does not return here.
				startActivity(new Intent(this, ClassicMarketingActivity.class));
				finish();
				break;
			case R.id.welfaremain_settings:
				startActivity(new Intent(this, SettingActivity.class));
				finish();
				break;
		}
	}
}
