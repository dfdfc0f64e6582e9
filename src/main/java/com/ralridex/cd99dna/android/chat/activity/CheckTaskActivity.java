/*
 * Shows a user's task information in a WebView and serves as the task tab beside NFC inspection,
 * capture and patrol-log tabs. onCreate first reads the UserId extra, then sets up NFC foreground
 * dispatch, then builds the views and loads the page for that user. A background ClockTickTask is
 * given this activity and is started once timeView is set. The NFC dispatch is started in onResume
 * and stopped in onPause, and only when setup succeeded. Each tab click opens its activity with
 * the same UserId and finishes this one.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.R;

import app.nfc.NfcActivityHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *点击NFC，在此Activity进行Web操作
 */
public class CheckTaskActivity extends MyBaseActivity implements
        View.OnClickListener {
    TextView timeView;
    WebView webView;
    private ImageView nfcIcon;
    private ImageView captureIcon;
    private ImageView taskIcon;
    private ImageView patrolIcon;
    private TextView titleView;
    private ImageView backButton;
    private String userId;

    /**
     * The pattern yields a 14-digit stamp sent as the t query parameter, so each page load uses a
     * different URL.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyyMMddhhmmss");

    // true:NFC模块已打开
    public NfcActivityHelper nfcHelper = null;
    /**
     * Holds the result of setupForegroundDispatch, so onResume and onPause never start or stop a
     * dispatch that was not set up.
     */
    public boolean nfcEnabled = false;

    // 需要加载的web URL
    private String taskInfoUrl = "http://m.app.example/PhoneWebAPI/GetTaskInfoByUserId";

    Handler handler = new CheckTaskHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_checktask);
        // The user id must be loaded before initViews, because initViews builds the page URL from
        // it.
        loadUserId();
        initNfc();
        initViews();
    }

    private void initNfc() {
        nfcHelper = new NfcActivityHelper(this);
        nfcEnabled = nfcHelper.setupForegroundDispatch();
        if (!nfcEnabled) {
            Toast.makeText(this,"您的NFC模块未打开，请打开",Toast.LENGTH_SHORT).show();
        }
    }

    private void loadUserId() {
        Bundle bundle = getIntent().getExtras();
        userId = bundle.getString("UserId");
    }

    private void initViews() {
        timeView = findViewById(R.id.checktask_tv_time);
        // timeView is assigned on the line above, before the thread starts, so the task gets a
        // view that is already set.
        new Thread(new ClockTickTask(this)).start();
        nfcIcon = findViewById(R.id.checktask_iv_nfc);
        captureIcon = findViewById(R.id.checktask_iv_capture);
        taskIcon = findViewById(R.id.checktask_iv_task);
        patrolIcon = findViewById(R.id.checktask_iv_patrol);
        // The task icon gets its pressed background because this screen is the task tab.
        taskIcon.setBackgroundResource(R.drawable.btn_tab_task_p2x);
        nfcIcon.setOnClickListener(this);
        captureIcon.setOnClickListener(this);
        patrolIcon.setOnClickListener(this);
        titleView = findViewById(R.id.tv_Title);
        titleView.setText("查询任务");
        backButton = findViewById(R.id.imageView_backTV);
        backButton.setOnClickListener(new CloseClickListener(this));
        webView = findViewById(R.id.checktask_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        // JavaScript is turned on and page navigation goes through WebPageClient.
        webView.setWebViewClient(new WebPageClient(this));
        Date t = new Date();
        String time = dateFormat.format(t);
        if (userId != null) {
            webView.loadUrl(taskInfoUrl + "?UserId=" + userId + "&t=" + time);
        } else {
            webView.loadUrl(taskInfoUrl + "?t=" + time + "&UserId=0");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checktask_iv_nfc:
                Intent intent = new Intent(this, InspectionActivity.class).putExtra("UserId", userId);
                startActivity(intent);
                // Each tab finishes this activity after starting the next one, so switching tabs
                // replaces the screen instead of stacking it.
                finish();
                break;
            case R.id.checktask_iv_capture:
                Intent it = new Intent(this, CaptureforInp.class);
                Bundle bundle = new Bundle();
                bundle.putString("UserId", userId);
                it.putExtras(bundle);
                startActivity(it);
                finish();
                break;
            case R.id.checktask_iv_patrol:
                Intent itp = new Intent(this, WPatrolLogActivity.class);
                Bundle bl = new Bundle();
                bl.putString("UserId", userId);
                itp.putExtras(bl);
                startActivity(itp);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nfcEnabled) {
            nfcHelper.startForegroundDispatch();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (webView != null) {
            // The page is reloaded when the user comes back, but with the URL from the first load,
            // including its old timestamp.
            webView.reload();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcEnabled) {
            nfcHelper.stopForegroundDispatch();
        }
    }
}
