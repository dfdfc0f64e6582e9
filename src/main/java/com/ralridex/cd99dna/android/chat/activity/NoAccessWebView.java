/*
 * Shows a page under a fixed title and loads the URL from the "NoAccessURL" extra into a WebView.
 * initViews sets the title and the back button. readExtras then stores the URL, and initWebView
 * has to come after it because it loads that field. NFC foreground dispatch is prepared in
 * onCreate and runs between onResume and onPause only if setup succeeded.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.nfc.NfcActivityHelper;

import com.ralridex.cd99dna.android.chy.R;

/**
 * 页面未授权界面
 */
public class NoAccessWebView extends MyBaseActivity {
    private final String TAG = "MainActivity";
    public NfcActivityHelper nfcHelper = null;
    public boolean nfcEnabled = false;
    private TextView titleView;
    private ImageView backButton;
    private WebView webView;
    private String noAccessUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_noaccess_ui);

        initNfc();

        initViews();

        readExtras();

        initWebView();
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_Title);
        backButton = findViewById(R.id.imageView_backTV);
        backButton.setOnClickListener(new WebFinishClickListener(NoAccessWebView.this));

        titleView.setText("页面未授权");

    }

    private void initWebView() {
        webView = findViewById(R.id.noaccess_webview);
        WebSettings webSetting = webView.getSettings();
        // JavaScript is enabled. Pinch zoom works but the on-screen zoom buttons are hidden. Wide
        // viewport with overview mode fits the page width to the screen.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setSupportZoom(true);
        webSetting.setDisplayZoomControls(false);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webView.loadUrl(noAccessUrl);
    }

    private void readExtras() {

        Intent intent = getIntent();
        // 获取活动传过来的信息
        noAccessUrl = intent.getStringExtra("NoAccessURL");

        Log.d(TAG, "mNoAccessURL = " + noAccessUrl);
    }

    private void initNfc() {
        // The result of setupForegroundDispatch is kept in nfcEnabled, so onResume and onPause
        // skip the NFC calls when it is false.
        nfcHelper = new NfcActivityHelper(this);

        nfcEnabled = nfcHelper.setupForegroundDispatch();
        if (nfcEnabled == false) {
            Toast.makeText(this, "您的NFC模块未打开，请打开", Toast.LENGTH_SHORT).show();
        }
    }

    // 在onResume中开启前台调度
    @Override
    protected void onResume() {
        super.onResume();
        if (nfcEnabled) {
            nfcHelper.startForegroundDispatch();
        }
    }

    // 在onPause中停止前台调度
    @Override
    protected void onPause() {
        super.onPause();
        if (nfcEnabled) {
            nfcHelper.stopForegroundDispatch();
        }
    }

}
