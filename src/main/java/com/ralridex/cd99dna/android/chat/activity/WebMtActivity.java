/*
 * Shows a result page whose address is held in the static resultUrl, under a fixed title, with a
 * back button that closes the screen. resultUrl must be assigned before the activity is created,
 * and an empty value leaves the WebView blank. Tag intents passed to resolveTagIntent are ignored.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralridex.cd99dna.android.chy.R;

public class WebMtActivity extends MyIdentifyActivity implements View.OnClickListener
{
    private WebView webView;
    /**
     * Set by the caller before launch; when it is null, loadSettings throws at the length check.
     */
    public static String resultUrl;
    private TextView titleView;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_webmt);

        // initUrls binds only the title and the back button; loadSettings then configures the
        // WebView and loads resultUrl.
        initUrls();
        loadSettings();
    }

    private void initUrls()
    {
        titleView = findViewById(R.id.tv_Title);
        titleView.setText( "鉴定结果" );
        backButton = findViewById(R.id.imageView_backTV);
        backButton.setOnClickListener( this );
    }

    private void loadSettings()
    {
        webView = findViewById(R.id.mtweb_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // 设置表单不保存
        webView.getSettings().setSaveFormData(false);
        webView.setWebViewClient(new WebMtUrlClient(WebMtActivity.this));
        // Loads nothing for an empty URL.
        if (resultUrl.length() > 0)
        {
            webView.loadUrl(resultUrl);
        }
    }

    @Override
    public void resolveTagIntent(Intent intent, Activity activity)
    {}

    @Override
    public void onClick(View view)
    {
        switch(view.getId())
        {
            case R.id.imageView_backTV:
                this.finish();
                break;
        }
    }
}
