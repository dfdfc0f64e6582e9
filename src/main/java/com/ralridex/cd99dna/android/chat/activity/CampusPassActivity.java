/*
 * Hosts a campus-pass web page and reacts to NFC card taps while tracking the device location.
 * onCreate reads the device id and intent extras, binds the views, loads the page into a WebView
 * and registers GPS and network location listeners. The listeners are built in the constructor
 * because they are final fields. NFC intents arrive through resolveTagIntent, which hands NfcV
 * tags and MifareClassic tags to separate background tasks on the inherited executor. updateUI
 * turns a fix into "lat,lng" text, and playSound plays the pass tone when a result equals "1".
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcV;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

public class CampusPassActivity extends MyIdentifyActivity {

    private TelephonyManager mTelephonyManager;

    /**
     * Static and public, so it can be read without an instance of this screen; deviceId below is
     * static in the same way.
     */
    public static Location lastLocation;

    private final int GPS_REQUEST_CODE = 10;  //开始GPS的请求码

    private final LocationListener networkLocationListener;  //定位基站监听

    public final LocationListener gpsLocationListener;     //定位GPS监听

    private LocationManager locationManager2;

    private TextView tvTitle;

    private ImageView imageView_back;

    private WebView mWebView;

    private String mCampusPassURL;

    /**
     * Set when a MifareClassic read is submitted; while it is true, a further MifareClassic tap
     * falls through to the no-valid-chip dialog instead of starting another task.
     */
    boolean isReadingCard;

    /**
     * Produces 14-digit timestamps that become the t parameter on the page URL.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");

    String locationText;

    public static String deviceId;

    String menuId;

    String userId;

    String menuUrl = "http://m.vendor.example/PhoneRequest/GetSecondMenu";


    private final int stateIdle = 0;

    private final int stateNfcReading = 1;

    private final int stateNfcLoading = 2;

    public Activity activity;

    NfcV nfcV2;

    String cardUid;

    String cardData;

    String cardNumber;

    String cardInfo;



    Handler handler2 = new CampusPassHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campuspass);

        // Order matters. readDeviceIdAndExtras reads the page URL from the intent, and initViews
        // finds mWebView. initWebView uses both, so they must run before it.
        readDeviceIdAndExtras();


        initViews();

        initWebView();

        initLocation();


    }


    @Override
    public void resolveTagIntent(Intent intent, Activity activity) {

        this.activity = activity;
        String action = intent.getAction();

        // Only ACTION_TECH_DISCOVERED is handled, and other actions leave the screen unchanged. A
        // progress dialog is shown before the tag type is known, and the fallback branch dismisses
        // it before showing the error dialog.
        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {
            showProgressDialog("正在鉴定,请稍候...");
            Tag detectedTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            String[] techList = detectedTag.getTechList();  //获取tag支持的协议类型
            for (int i = 0; i < techList.length; i++) {
                System.out.println("a i is :" + techList[i]);
            }
            // NfcV is checked first, so a tag that reports both NfcV and MifareClassic takes the
            // NfcV path.
            if (nfcReader.hasNfcVTech(intent)) {
                System.out.println("进入读取15693程序");
                executor.execute(new NfcTagTask(this, detectedTag, intent));
            } else if (nfcReader.hasMifareClassicTech(intent) && !isReadingCard) {
                isReadingCard = true;
                System.out.println("进入读取14443程序");
                CD99DNAActivity.showToastOnResume = false;
                executor.execute(new CampusPassSubmitTask(this, intent));
            } else {
                System.out.println("什么都不干");
                dismissProgressDialog();
                showLoadingDialog();
                loadingDialog.setMessageText("未检测到合法的Example芯片");
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setPositiveButton("确定", new CampusPassClickListener(this));
            }
        }
    }


    /**
     * 结果为"1"时延迟播放通行提示音
     */
    void playSound(String url) {
        // Only the exact string "1" plays a sound; the tone starts after a 100 ms delay on a fresh
        // Timer, and CampusPassSoundTask receives the player created here.
        if ("1".equals(url)) {
            MediaPlayer passMP = MediaPlayer.create(CampusPassActivity.this, R.raw.pass);
            new Timer().schedule(new CampusPassSoundTask(this, passMP), 100);
        }
    }

    private void initWebView() {


        String currentTime = format.format(new Date());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new CampusPassWebViewClient(this));
        // The parameter is appended with "&", so the CampusPassURL extra is expected to already
        // carry a query string; the timestamp changes every second, so loads in different seconds
        // get distinct URLs.
        String url = mCampusPassURL + "&t=" + currentTime;
        mWebView.loadUrl(url);

    }

    /**
     * Reads the telephony device id into the static field and takes CampusPassURL, MenuId and
     * UserID from the launching intent; getStringExtra yields null for any extra that is missing.
     */
    private void readDeviceIdAndExtras() {

        mTelephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        deviceId = mTelephonyManager.getDeviceId();

        mCampusPassURL = getIntent().getStringExtra("CampusPassURL");
        Log.d("MainActivity", "CampusPassURL = " + mCampusPassURL);

        menuId = getIntent().getStringExtra("MenuId");
        userId = getIntent().getStringExtra("UserID");


    }

    private void initViews() {
        mWebView = findViewById(R.id.campuspass_webview);
        tvTitle = findViewById(R.id.tv_Title);
        imageView_back = findViewById(R.id.imageView_backTV);
        imageView_back.setOnClickListener(new CampusPassCloseListener(this));

        tvTitle.setText("校园通");


    }


    /**
     * 构造函数
     */
    public CampusPassActivity() {
        super();
        networkLocationListener = new CampusPassLocationListener(this);
        gpsLocationListener = new CampusPassBackupLocationListener(this);
    }


    private void initLocation() {
        // When GPS is off, the user is sent to location settings and no updates are registered.
        // onActivityResult re-checks, and registers the updates once GPS is on.
        locationManager2 = (LocationManager) this.getSystemService(
                Context.LOCATION_SERVICE);
        //判断GPS是否正常启动
        if (!locationManager2.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Toast.makeText(this, "请开启GPS导航", Toast.LENGTH_SHORT).show();
            //返回开启GPS导航设置界面
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, GPS_REQUEST_CODE);
        } else {
            //注册监听
            locationManager2.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 0,
                    gpsLocationListener);

            // Both providers report at most every 3000 ms with no minimum distance, so a network
            // fix can arrive while GPS has none.
            locationManager2.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 3000, 0,
                    networkLocationListener);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is ignored and the GPS provider state is re-read instead; if GPS is still
        // off, the toast repeats but the settings screen is not reopened, so no updates are
        // registered.
        switch (requestCode) {
            case GPS_REQUEST_CODE:
                //此处接收GPS返回状态码，判断GPS是否开启成功
                if (!locationManager2.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    Toast.makeText(this, "请开启GPS导航", Toast.LENGTH_SHORT).show();
                } else {
                    locationManager2.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 0,
                            gpsLocationListener);
                    locationManager2.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 3000, 0,
                            networkLocationListener);
                }
                break;
        }
    }


    /**
     * Returns "latitude,longitude" from the fix, so 30.66 and 104.06 give "30.66,104.06", or ""
     * for a null fix, and keeps the same text in locationText.
     */
    String updateUI(Location location) {
        if (location != null) {
            locationText = location.getLatitude() + ","
                    + location.getLongitude();
        } else {
            locationText = "";
        }
        return locationText;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("MainActivity", "InsPActivity onDestory");
        // Both listeners are removed even when GPS was off and nothing was registered;
        // locationManager2 is assigned in initLocation from onCreate, so it is set by this point.
        if (gpsLocationListener != null) {
            locationManager2.removeUpdates(gpsLocationListener); // stop the listener and save battery
        }
        if (networkLocationListener != null) {
            locationManager2.removeUpdates(networkLocationListener); // stop the listener and save battery
        }

    }


}
