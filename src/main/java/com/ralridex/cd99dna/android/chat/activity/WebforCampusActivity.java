/*
 * Shows a web page whose URL arrives in the mGetURL extra, and keeps NFC foreground dispatch
 * active while the activity is visible. Dispatch is started in onResume and stopped in onPause
 * only if setup in initNfc succeeded; if it did not, a toast asks the user to turn NFC on.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.nfc.NfcActivityHelper;

import com.ralridex.cd99dna.android.chy.R;

public class WebforCampusActivity extends MyBaseActivity {

    private WebView webView;
    private String url;
    private TextView titleText;
    private ImageView backButton;

    private NfcActivityHelper nfcHelper = null;
    /**
     * Holds the result of setupForegroundDispatch; when false, the start and stop calls in
     * onResume and onPause are skipped.
     */
    private boolean nfcEnabled=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webforcampus);

        // NFC setup runs first. initViews sets the title and back button, then initWebView
        // loads the page.
        initNfc();
        // readExtras must run before initWebView, because the page load uses the url field it
        // sets.
        readExtras();
        initViews();
        initWebView();
    }

    private void readExtras(){
        Intent intent = getIntent();
        // Read once at creation and passed to loadUrl unchanged.
        url = intent.getStringExtra("mGetURL");
    }

    private void initWebView() {

        webView = findViewById(R.id.webforcampus_webview);

        WebSettings webSettings = webView.getSettings();
        // JavaScript is on and file access is off. Pinch zoom is kept while the on-screen zoom
        // buttons are hidden, and wide viewport with overview mode fits pages to the screen width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        //使用自定义的WebViewClient
        webView.setWebViewClient(new WebCampusUrlClient(this));

        webView.loadUrl(url);
    }

    private void initViews() {

        titleText = findViewById(R.id.tv_Title);
        backButton = findViewById(R.id.imageView_backTV);
        // The back image is wired to WebforCampusCloseListener, and the title is fixed text.
        backButton.setOnClickListener(new WebforCampusCloseListener(this));
        titleText.setText("post请求页面");
    }


    private void initNfc() {
        nfcHelper = new NfcActivityHelper(this);
        nfcEnabled = nfcHelper.setupForegroundDispatch();
        if (!nfcEnabled) {
            Toast.makeText(this, "您的NFC模块未打开，请打开", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(nfcEnabled) {
            nfcHelper.startForegroundDispatch();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(nfcEnabled) {
            nfcHelper.stopForegroundDispatch();
        }
    }


}
