/*
 * Shows a web page in a WebView with a title bar and back button, and keeps NFC foreground
 * dispatch active. onCreate reads the page URL and title from the launching Intent's extras, looks
 * up the views, wires the back button and loads the page. onResume and onPause start and stop NFC
 * dispatch only if the setup in onCreate succeeded. parseQuery and extractQuery turn a URL's query
 * string into a key-value map.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.R;

import app.nfc.NfcActivityHelper;

import java.util.HashMap;
import java.util.Map;

public class LoadForCapture  extends MyBaseActivity implements View.OnClickListener {

    private String loadUrl;
    private WebView webView;
    private ImageView backView;


    private TextView titleView;
    private String title;

    public NfcActivityHelper nfcHelper = null;
    public boolean nfcEnabled = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadforcapture);
        initNfc();
        readExtras();
        initViews();

        // initViews must run first. It looks up backView and webView, which bindListeners
        // and initWebView dereference.
        bindListeners();
        initWebView();
    }

    /**
     * Enables JavaScript and zoom, then loads loadUrl, which readExtras must already have set.
     */
    private void initWebView() {

            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setSupportZoom(true);
            webView.loadUrl(loadUrl);
            webView.setWebViewClient(new CaptureWebViewClient(this));
    }

    public Map<String, String> parseQuery(String url) {
        Map<String, String> parameters = new HashMap<String, String>();
        url = extractQuery(url);
        if (url == null) {
            return parameters;
        }
        String[] keyValuePairs = url.split("[&]");
        for (String keyValuePair : keyValuePairs) {
            String[] keyValue = keyValuePair.split("[=]");
            if (keyValue.length > 1) {
                parameters.put(keyValue[0], keyValue[1]);
            } else if (!"".equals(keyValue[0])) {
                parameters.put(keyValue[0], "");
            }
        }
        return parameters;
    }
    private String extractQuery(String url) {
        url = url.trim().toLowerCase();
        String[] urlArray = url.split("[?]");
        if (url.length() > 1 && urlArray.length > 1) {
            if (urlArray[1] != null) {
                url = urlArray[1];
            } else {
                url = null;
            }
        } else {
            url = null;
        }
        return url;
    }




    /**
     * getExtras() is dereferenced directly, so the Intent must carry extras. A missing "title"
     * leaves title null, which initViews shows as empty text.
     */
    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        loadUrl = bundle.getString("loadUrl");
        title = bundle.getString("title");
    }

    private void initViews() {
        webView = this.findViewById(R.id.mLoadWebView);
        titleView = this.findViewById(R.id.tv_Title);
        if (title==null){
            titleView.setText("");
        }else {
            titleView.setText(title);
        }
        backView = this.findViewById(R.id.imageView_backTV);
    }


    private void bindListeners() {
        backView.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imageView_backTV:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * The result of setupForegroundDispatch decides for the life of the activity whether onResume
     * and onPause touch NFC dispatch. When setup fails, a toast asks the user to turn NFC on.
     */
    private void initNfc()
    {
        // NFC
        nfcHelper = new NfcActivityHelper(this);
        nfcEnabled = nfcHelper.setupForegroundDispatch();

        if (!nfcEnabled) {
            Toast.makeText(this, "您的NFC模块未打开，请打开", Toast.LENGTH_SHORT).show();
        }
    }



    @Override
    protected void onResume() {
        super.onResume();

        // Android allows NFC foreground dispatch only while the activity is in the foreground,
        // hence the start here and the matching stop in onPause.
        if (nfcEnabled) {
            nfcHelper.startForegroundDispatch();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcEnabled) {
            nfcHelper.stopForegroundDispatch();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clean up webview
        webView.removeAllViews();
        webView.destroy();
    }
}
