/*
 * Shows a tag verification result page in a WebView and runs the NFC reading that leads to it.
 * onCreate either loads a URL passed by the scanner screen (scan mode) or picks a page, a sound
 * and a stored version from the tagType and websiteState extras. Outside scan mode, and while no
 * dialog is showing, each new NFC intent goes to handleNfcIntent, which hands the tag to a reader
 * task on the executor and starts a socket connect thread if no client exists yet. verifyChip and
 * sendIdentifyRequest build request URLs from the stored device and tag fields, fetch over the
 * socket or HTTP, and report to uiHandler with message codes 14, 21, 22 or 31. loadPage configures
 * the WebView and shows a result URL.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcV;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import app.nfc.NfcActivityHelper;

import com.ralridex.cd99dna.android.chy.HttpHelper;
import com.ralridex.cd99dna.android.chy.MyApplication;
import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.crypto.VersionParser;
import com.ralridex.cd99dna.android.chy.net.SocketClient;
import com.ralridex.cd99dna.android.chy.update2.UpdateManager;
import com.ralridex.cd99dna.android.chy.util.HttpUtil;
import com.ralridex.cd99dna.android.chy.util.Logger;
import com.ralridex.cd99dna.android.chy.xml.model.Version;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class WebViewActivity extends MyIdentifyActivity {

    /**
     * Sound switch read from the voiceState preferences file in onCreate; 1, which is also the
     * default when the key is unset, turns on the result sounds.
     */
    int voiceState;

    MyApplication app2;
    private Handler handler = new Handler();
    List<Map<String, Version>> versionList = null;
    WebView webView;
    TextView titleLeftView,titleCenterView;
    NfcActivityHelper nfcHelper = null;
    NfcV nfcV;
    /**
     * densityDpi is measured only outside scan mode, so in scan mode it stays 0 and loadPage
     * leaves the default zoom alone. scanMode is 1 when the activity was opened from
     * CaptureActivity, and that value makes onNewIntent ignore NFC intents.
     */
    private int densityDpi, scanMode = 0;

    /**
     * Filled from app2.getUserToken() and app2.getAppUserId() in onCreate and onNewIntent, then
     * sent joined by a comma as the GPS form field in sendIdentifyRequest.
     */
    private String gpsLongitude, gpsLatitude;

    /**
     * Values taken from the launching intent and the package info; they are concatenated into the
     * hi parameter (imei2, simSerialNumber2, cpuAddress2) and, once encrypted, the vs parameter
     * (appVersionMajor) of the identify request.
     */
    private String appVersionMinor, appVersionMajor,
            cpuAddress2, phoneModel2, telephoneNumber2, networkIp, imei2,
            simSerialNumber2;
    String startVersion2, totalVersion2;
    /**
     * verifyChip reports code 14 when dnaBlock26 or dnaBlock27 equals "LOST", and it queries the
     * server only when dnaValue is 16 characters long.
     */
    String icsn, dnaBlock27, nfcCardId, dnaBlock26;
    private String tagType;
    String dnaValue;
    String tagResultState = null, tagResultUrl;

    /**
     * Outputs of VersionParser.encrypt for the identify request. If encryption throws, they keep
     * whatever they held before, and encryptedSerial is replaced by "false" on the "-1" path.
     */
    private String encryptedSerial, encryptedReaderType, encryptedAppVersion,
            encryptedIv, encryptedTime;

    /**
     * Socket client plus the streams passed to each sendRequest call. While socketClient2 is null,
     * every request goes straight over HTTP, and onDestroy closes the client.
     */
    SocketClient socketClient2;
    private OutputStream socketOutput2;
    private InputStream socketInput2;

    /**
     * Static, so all instances share the last editor obtained; it is used to write startVersion2
     * under the totalVersion key of the data preferences file.
     */
    private static SharedPreferences sharedPreferences = null;
    private static SharedPreferences.Editor sharedPreferencesEditor = null;

    private String resultUrl;

    private String resultAddressInfo;

    String verifyUrl;

    /**
     * Placed into the coordinate parameter of verifyUrl as longitude*latitude; both are assigned
     * outside this class.
     */
    public static String longitude, latitude;


    /**
     * Receives the messages this class sends: 14 when the chip data is LOST or has the wrong
     * shape, 21 with a url extra, 22 with a data extra, and 31 after resultAddressInfo is fetched.
     */
    Handler uiHandler = new WebViewMessageHandler(this);

    // 按返回键的处理事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed: it walks the WebView history first and closes the
        // activity only when there is nothing to go back to; other keys go to the base class.
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 按返回键
            if (webView.canGoBack()) {// 判断webview是否可以返回网页
                webView.goBack();
                System.out.println("返回");
            } else {
                finish();
                System.out.println("结束");
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.webview);

        app2 = (MyApplication) getApplicationContext();

        // Foreground dispatch is prepared here and toggled in onResume and onPause, so tag intents
        // reach onNewIntent while the activity is visible.
        nfcHelper = new NfcActivityHelper(this);
        nfcHelper.setupForegroundDispatch();

        webView = findViewById(R.id.webview);
        titleLeftView=findViewById(R.id.webview_title_TV_left);
        titleCenterView=findViewById(R.id.webview_title_TV_center);
        titleLeftView.setOnClickListener(this);

        String activityTag = getIntent().getStringExtra("activityTag");
        // In scan mode the page comes from the url extra, and no device data, version or sound
        // setting is read.
        if (activityTag != null && activityTag.equals(CaptureActivity.TAG)) {

            scanMode = 1;
            titleCenterView.setText("扫描结果");
            String lastUrl = getIntent().getStringExtra("url");
            loadPage(webView, lastUrl);

        } else {

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            densityDpi = dm.densityDpi;

            PackageInfo pi;
            try {
                pi = getPackageManager().getPackageInfo(getPackageName(), 0);

                // versionName is split on a comma into two parts; for example, "3,1" gives major 3
                // and minor 1. Only the major part is sent, encrypted, as the vs parameter.
                String[] appVersionSplit = pi.versionName.split(",");
                appVersionMajor = appVersionSplit[0];
                appVersionMinor = appVersionSplit[1];

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // 获取到跳转过来传递的参数
            String lastUrl = getIntent().getStringExtra("lasturl");

            String websiteState = getIntent().getStringExtra("websiteState");

            startVersion2 = getIntent().getStringExtra("startVersion");
            totalVersion2 = getIntent().getStringExtra("totalVersion");
            System.out.println("传过来的lasturl is :" + lastUrl);

            SharedPreferences sh = getSharedPreferences("voiceState",
                    MODE_PRIVATE);
            voiceState = sh.getInt("voiceState", 1);
            System.out.println("webView voiceState is:" + voiceState);

            cpuAddress2 = getIntent().getStringExtra("cpuAddress");
            phoneModel2 = getIntent().getStringExtra("MODEL");
            telephoneNumber2 = getIntent().getStringExtra("tel");
            networkIp = getIntent().getStringExtra("networkIP");
            imei2 = getIntent().getStringExtra("imei");
            simSerialNumber2 = getIntent().getStringExtra("simSerialNumber");

            tagType = getIntent().getStringExtra("tagType");

            // 当前的经纬度
            gpsLongitude = app2.getUserToken();
            gpsLatitude = app2.getAppUserId();
            // isReady comes from the base class and takes priority over websiteState; it is
            // cleared after this single load.
            if (isReady) {
                System.out.println("执行到里，lasturl为" + lastUrl);
                loadPage(webView, lastUrl);
                isReady = false;
            } else if (websiteState != null) {
                if (websiteState.equals("0")) {

                    if (tagType.equals("nfcv")) {
                        loadPage(webView, lastUrl);

                        if (voiceState == 1) {

                            // The identify sound plays on a Timer thread 1500 ms after the page
                            // load has been requested.
                            final MediaPlayer mp1 = MediaPlayer.create(WebViewActivity.this,
                                    R.raw.identify);
                            System.out.println("开始发声音11");
                            Timer timer1 = new Timer();
                            timer1.schedule(new TimerTask() {

                                @Override
                                public void run() {
                                    mp1.start();
                                }
                            }, 1500);

                        }

                    } else if (tagType.equals("mifareclassic")) {
                        loadPage(webView, lastUrl);
                        if (voiceState == 1) {
                            System.out.println("开始发声音22");
                            final MediaPlayer mp1 = MediaPlayer.create(
                                    WebViewActivity.this, R.raw.pass);
                            Timer timer1 = new Timer();
                            timer1.schedule(new TimerTask() {

                                @Override
                                public void run() {
                                    mp1.start();
                                }
                            }, 100);
                        }

                        // Records startVersion2 as the stored totalVersion; commit writes
                        // synchronously before the method continues.
                        sharedPreferences = getApplication()
                                .getSharedPreferences("data", MODE_PRIVATE);
                        sharedPreferencesEditor = sharedPreferences.edit();
                        sharedPreferencesEditor.putString("totalVersion",
                                startVersion2);
                        sharedPreferencesEditor.commit();

                    }

                } else if (websiteState.equals("-8036")) {
                    // On the -8036 path, an nfcv tag still shows the page along with a notice. A
                    // mifareclassic tag loads no page and instead shows the expired dialog, which
                    // is told whether external storage is mounted.
                    System.out.println("进入网页升级");
                    if (tagType.equals("nfcv")) {
                        loadPage(webView, lastUrl);
                        Toast.makeText(WebViewActivity.this, "15693程序需要升级，暂无法鉴定，请见谅",
                                Toast.LENGTH_SHORT).show();
                    } else if (tagType.equals("mifareclassic")) {
                        if (Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED))
                            UpdateManager.showExpiredDialog(this, startVersion2,
                                    true);
                        else
                            UpdateManager.showExpiredDialog(this, startVersion2,
                                    false);

                    }
                } else {
                    System.out.println("tagType is :" + tagType);
                    if (tagType.equals("nfcv")) {
                        loadPage(webView, lastUrl);
                    } else if (tagType.equals("mifareclassic")) {
                        // Other states for mifareclassic: the fail sound, the version store, and
                        // then the page load.
                        if (voiceState == 1) {
                            final MediaPlayer mp1 = MediaPlayer.create(
                                    WebViewActivity.this, R.raw.fail);
                            System.out.println("开始发声音33");
                            Timer timer1 = new Timer();
                            timer1.schedule(new TimerTask() {

                                @Override
                                public void run() {
                                    mp1.start();
                                }
                            }, 100);
                        }

                        sharedPreferences = getApplication()
                                .getSharedPreferences("data", MODE_PRIVATE);
                        sharedPreferencesEditor = sharedPreferences.edit();
                        sharedPreferencesEditor.putString("totalVersion",
                                startVersion2);
                        sharedPreferencesEditor.commit();
                        // 跳转到结果页面
                        loadPage(webView, lastUrl);
                    }
                }
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 当前的经纬度
        gpsLongitude = app2.getUserToken();
        gpsLatitude = app2.getAppUserId();

        // setIntent makes later getIntent calls return this tag intent rather than the launch
        // intent.
        setIntent(intent);

        // Tags are ignored while either dialog is showing, so a second tap during a verification
        // does not start another read; they are always ignored in scan mode.
        if ((progressDialog == null || !progressDialog.isShowing())
                && (loadingDialog == null || !loadingDialog.isShowing())
                && scanMode != 1) {
            handleNfcIntent(intent);
            // The socket connection is attempted on a background thread only while no client
            // exists; until then the request methods use HTTP.
            if (socketClient2 == null) {
                Thread thread = new Thread(new WebViewSocketConnectTask(
                        WebViewActivity.this));
                thread.start();
            }
        }
    }

    // The tag is handled by handleNfcIntent from onNewIntent, not by the base class's verify.
    @Override
    public void resolveTagIntent(Intent intent, android.app.Activity currentActivity) {
    }

    // 配置的地址是域名时先解析成IP
    final String resolveHostIfNeeded(final String socketip) {
        final String format = "www";
        // The check uses the configured socketip resource, not the argument: if that resource
        // contains "www", the argument is resolved by DNS; otherwise it is returned unchanged.
        String ip = resources.getString(R.string.socketip);
        return ip.contains(format) ? resolveHostAddress(socketip) : socketip;

    }

    private String resolveHostAddress(final String host) {
		String ip = null;
        try {
            // A null host gives null, and an unknown host gives the literal text
            // "UnknownHostException".
            ip = host == null ? null : InetAddress.getByName(host).getHostAddress();
        } catch (UnknownHostException e) {
            ip = "UnknownHostException";
            e.printStackTrace();
        }
        return ip;
    }

    private void handleNfcIntent(final Intent intent) {
        String action = intent.getAction();
        // Only ACTION_TECH_DISCOVERED intents are handled; any other action is dropped without
        // showing a dialog.
        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {

            // 正在识别读取数据
            showProgressDialog("正在鉴定,请稍候...");

            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            // NfcV is tested before MIFARE Classic, so a tag that reports both goes to the NfcV
            // reader; both readers are handed to the base class executor.
            if (this.nfcHelper.hasNfcVTech(intent)) {
                System.out.println("进入读取15693程序");

                Runnable nfcVReader = new WebViewNfcReader(
                        WebViewActivity.this, tag, intent);

				this.executor.execute(nfcVReader);

            } else if (this.nfcHelper.hasMifareClassicTech(intent)) {

                System.out.println("进入读取14443程序");
                Runnable mifareClassicReaderTask = new WebViewDnaFetcher(
                        WebViewActivity.this, intent);
                this.executor.execute(mifareClassicReaderTask);
            } else {
                // When no supported technology is present, the progress dialog shown above is
                // replaced by a message dialog whose button is handled by WebViewActionListener.
                dismissProgressDialog();

                showLoadingDialog();
                loadingDialog.setMessageText("未检测到合法的SecureTag芯片");
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setPositiveButton("确定", new WebViewActionListener(this));
            }
        }
    }

    final void verifyChip(String originaltxt) {
        // If either DNA block was read as "LOST", the method stops here with code 14 and makes no
        // network call.
        if ("LOST".equals(dnaBlock26) || "LOST".equals(dnaBlock27)) {
            // 发送给handler
            Message m = uiHandler.obtainMessage(14);
            uiHandler.sendMessage(m);
        } else {
            // Only a 16-character dnaValue is sent to the server; any other length loads the
            // CAError page with errorcode 0001 instead.
            if (dnaValue.length() == 16) {
                String totalVersionUrl = "http://" + getSharedPreferences("server", MODE_PRIVATE).getString("203.0.113.10", "203.0.113.10") + ":9081/autoupdt/mobile/version.txt";

                // totalVersion starts as "2.7". After a failed fetch, the fallback "17:2.7" is
                // split at ':' and index 1, "2.7", is taken.
                String originalTotalVersion = "",totalVersion="2.7";

                try {

                    originalTotalVersion = HttpHelper.fetchUrl(totalVersionUrl);

                    originalTotalVersion.split(":");

                } catch (Exception e2) {
                    originalTotalVersion = "17:2.7";
                    totalVersion = originalTotalVersion.split(":")[1];
                }
                System.out.println("品牌版本原字符串："+originalTotalVersion);
                System.out.println("解析后的品牌版本是:" + totalVersion);

                // The query carries the chip uid, dnaValue, the coordinates as longitude*latitude,
                // fixed imei and imsi values, the version, and Date.toString() as t.
                verifyUrl = "http://" + getSharedPreferences("server", MODE_PRIVATE).getString("203.0.113.10", "203.0.113.10") + "/earweb/mobile.verify.mobile?uid="

                        + originaltxt
                        + "&jiamiuii=&jiemiuii="
                        + "&dna="
                        + dnaValue
                        + "&mobile="
                        + "&coordinate="
                        + longitude + "*" + latitude
                        + "&address="
                        + "&os=android%204.4.2&"
                        + "imei="
                        + "860000000000001" + "&imsi="
                        + "460000000000001" + "&"
                        + "mobilemodel=&softversion="
                        + totalVersion + "&t="
                        + new Date(System.currentTimeMillis())
                        + "";
                
                
                resultAddressInfo = HttpHelper.fetchUrl(verifyUrl);
                System.out.println("获取新新地址信息：");
                System.out.println(resultAddressInfo);
                // Code 31 carries an empty bundle; the response is left in resultAddressInfo
                // rather than in the bundle.
                Message m = new Message();
                Bundle b = new Bundle();
                m.setData(b);
                m.what = 31;
                uiHandler.sendMessage(m);
                uiHandler.obtainMessage();
            } else {
                resultAddressInfo = mtHeadUrl
                        + "/CAAppraisal/CAError.aspx?errorcode=0001";

                final String errorUrl = resultAddressInfo;
                // Posted through handler, which was created on the main thread along with the
                // activity, so the WebView and the dialog are touched on that thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadPage(webView, errorUrl);
                        dismissProgressDialog();
                    }
                });
            }
        }
    }

    final void sendIdentifyRequest(String originaltxt) {

        // The millisecond timestamp, encrypted below as the st parameter.
        String time = Long.toString(Calendar.getInstance().getTimeInMillis());

        // && binds tighter than ||, so this reads: length 32, OR ("-1" AND not "-2").
        if (originaltxt.length() == 32 || "-1".equals(originaltxt)
                && !"-2".equals(originaltxt)) {

            // Within this branch, originaltxt is either 32 characters long or exactly "-1". Each
            // value is encrypted with the same "android" argument, and a throw leaves the
            // remaining fields as they were.
            try {
                encryptedReaderType = VersionParser.encrypt("14443", "android");
                encryptedAppVersion = VersionParser.encrypt(appVersionMajor,
                        "android");
                encryptedIv = VersionParser.encrypt("android", "android");
                encryptedTime = VersionParser.encrypt(time, "android");
                encryptedSerial = VersionParser.encrypt(originaltxt, "android");

            } catch (Exception e) {
                e.printStackTrace();
            }

            if ("-1".equals(originaltxt) || "-2".equals(originaltxt)) {
                // On the "-1" path, the serial is sent as the plain text "false" and the outcome
                // is reported as code 21, with the response under url.
                encryptedSerial = "false";

                if (socketClient2 != null) {
                    System.out.println("-1下的gs != null socket通信");
                    String socketUrl = headUrl
                            + "MobilAppraisal/Default.aspx?is="
                            + encryptedSerial + "&hi=" + imei2 + ","
                            + simSerialNumber2 + "," + cpuAddress2 + "&sp="
                            + 22 + "&it=" + encryptedReaderType + "&vs="
                            + encryptedAppVersion + "&iv=" + encryptedIv + "&st="
                            + encryptedTime;
                    String socketUrlString = socketClient2.buildPacket(imei2, socketUrl);

                    boolean netState = false;

                    // Up to three socket attempts are made. A non-empty trimmed reply ends the
                    // loop with netState false; three empty replies leave netState true, which
                    // falls back to a single HTTP fetch of the same query.
                    for (int i = 0; i < 3; i++) {
                        resultUrl = socketClient2.sendRequest(socketOutput2, socketInput2, socketUrlString)
                                .trim();

                        if (resultUrl != null && resultUrl.length() != 0) {

                            System.out.println("socket not connect111 。。。+++" + i);
                            netState = false;
                            break;
                        } else {
                            System.out.println("socket connect111 。。。+++" + i);
                            netState = true;
                        }

                    }
                    if (netState) {
                        System.out.println("-1下的进入http通信111.............");
                        resultUrl = HttpHelper.fetchUrl(headUrl
                                + "MobilAppraisal/Default.aspx?is="
                                + encryptedSerial + "&hi=" + imei2 + ","
                                + simSerialNumber2 + "," + cpuAddress2 + "&sp="
                                + 22 + "&it=" + encryptedReaderType + "&vs="
                                + encryptedAppVersion + "&iv=" + encryptedIv + "&st="
                                + encryptedTime);
                    }

                } else {
                    System.out.println("gs == null,http通信");
                    resultUrl = HttpHelper.fetchUrl(headUrl
                            + "MobilAppraisal/Default.aspx?is=" + encryptedSerial
                            + "&hi=" + imei2 + "," + simSerialNumber2 + ","
                            + cpuAddress2 + "&sp=" + 22 + "&it="
                            + encryptedReaderType + "&vs=" + encryptedAppVersion + "&iv="
                            + encryptedIv + "&st=" + encryptedTime);
                }

                Message m = new Message();
                Bundle b = new Bundle();
                b.putString("url", resultUrl);
                m.setData(b);
                m.what = 21;
                uiHandler.sendMessage(m);
                uiHandler.obtainMessage();
            } else if (!"-1".equals(originaltxt) && !"-2".equals(originaltxt)) {
                // On the normal 32-character path, the identify reply becomes the data of code 22,
                // sent after an extra log post.
                String lastUrl = null;
                if (socketClient2 != null) {
                    System.out.println("正常状态的socket通信\t");
                    String socketUrl = headUrl
                            + "MobilAppraisal/Default.aspx?is="
                            + encryptedSerial + "&hi=" + imei2 + ","
                            + simSerialNumber2 + "," + cpuAddress2 + "&sp="
                            + 22 + "&it=" + encryptedReaderType + "&vs="
                            + encryptedAppVersion + "&iv=" + encryptedIv + "&st="
                            + encryptedTime;
                    String socketUrlString = socketClient2.buildPacket(imei2, socketUrl);

                    boolean netState = false;
                    // Same three-attempt rule as above, except that each empty reply replaces
                    // socketClient2 with a new client built from the configured host, passed
                    // through resolveHostIfNeeded, and the configured port.
                    for (int i = 0; i < 3; i++) {

                        String result = socketClient2.sendRequest(socketOutput2, socketInput2, socketUrlString)
                                .trim();
                        if (result != null && result.length() != 0) {
                            System.out.println("socket connect222 。。。+++" + i);

                            netState = false;
                            lastUrl = result;
                            break;
                        } else {
                            netState = true;
                            System.out.println("socket not connect222 。。。+++" + i);

                            try {
                                socketClient2 = new SocketClient(
                                        resolveHostIfNeeded(resources
                                                .getString(R.string.socketip)),
                                        Integer.parseInt(resources
                                                .getString(R.string.socketport)));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    System.out.println("第一个netState is :" + netState);
                    if (netState) {
                        System.out.println("正常状态进入http通信.............");
                        lastUrl = HttpHelper.fetchUrl(headUrl
                                + "MobilAppraisal/Default.aspx?is="
                                + encryptedSerial + "&hi=" + imei2 + ","
                                + simSerialNumber2 + "," + cpuAddress2 + "&sp="
                                + 22 + "&it=" + encryptedReaderType + "&vs="
                                + encryptedAppVersion + "&iv=" + encryptedIv + "&st="
                                + encryptedTime);
                    }
                } else {
                    lastUrl = HttpHelper.fetchUrl(headUrl
                            + "MobilAppraisal/Default.aspx?is=" + encryptedSerial
                            + "&hi=" + imei2 + "," + simSerialNumber2 + ","
                            + cpuAddress2 + "&sp=" + 22 + "&it="
                            + encryptedReaderType + "&vs=" + encryptedAppVersion + "&iv="
                            + encryptedIv + "&st=" + encryptedTime);
                }

                // The identify reply is captured before the log request, so data holds that reply
                // rather than the log response.
                String data = lastUrl;
                String responseResult = "";
                // Form fields for the chip log: ICSN is the raw 32-character value, PhoneNo is
                // empty, GPS is the two app values joined by a comma, and t is the local time as
                // fourteen digits in yyyyMMddHHmmss.
                Map<String, String> params = new HashMap<String, String>();
                // 表单上传的信息
                params.put("ICSN", originaltxt);
                params.put("PhoneNo", "");
                params.put("GPS", gpsLongitude + "," + gpsLatitude);
                params.put("t",
                        new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
                String url = "http://m.tagverify.example/TwoBarcode/AddIdentifyChipLog";
                responseResult = HttpUtil.fetchText(url, params);
                // The log response is only written to the debug log; it does not affect the
                // message sent below.
                Logger.debug("result : " + responseResult);

                Message m = new Message();
                Bundle b = new Bundle();
                b.putString("data", data);
                m.setData(b);
                m.what = 22;
                uiHandler.sendMessage(m);
                uiHandler.obtainMessage();

            }

        } else {

			// Any value that is neither 32 characters long nor "-1", including "-2", is reported
			// as code 14.
			Message m = uiHandler.obtainMessage(14);

            uiHandler.sendMessage(m);

        }
    }

    public void loadPage(WebView webView, String lastUrl) {
        // Maps the screen density to a default zoom: 120 dpi gives CLOSE, 160 gives MEDIUM, and
        // 240 and 320 give FAR. Any other density, including the 0 left in scan mode, keeps the
        // WebView's current setting.
        if (densityDpi == 120) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (densityDpi == 160) {
            webView.getSettings()
                    .setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (densityDpi == 240) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (densityDpi == 320) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }

        // 设置WebView属性，能够执行Javascript脚本
        webView.getSettings().setJavaScriptEnabled(true);
        // Local file access is turned off in all three forms, while JavaScript and DOM and
        // database storage stay on.
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(
                true);
        webView.getSettings().setPluginState(
                WebSettings.PluginState.ON);
        webView.setWebChromeClient(new WebChromeClient());

        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);// 设置此属性，可任意比例缩放
        // LOAD_CACHE_ELSE_NETWORK serves a cached copy whenever one exists, even a stale one, and
        // goes to the network only on a miss.
        webView.getSettings().setCacheMode(
                WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setRenderPriority(
                WebSettings.RenderPriority.HIGH);

        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();

        // The cookie already stored for lastUrl is read and written back after cookies are
        // enabled, and sync then flushes the store through CookieSyncManager.
        String cookieString = cookieManager.getCookie(lastUrl);

        cookieManager.setAcceptCookie(true);

        cookieManager.setCookie(lastUrl, cookieString);

        CookieSyncManager.getInstance().sync();

        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(lastUrl);
        webView.setVisibility(View.VISIBLE);

        // 设置滚动轴样式
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        webView.setWebViewClient(new WebViewCardUrlClient(WebViewActivity.this,webView) );

        webView.setDownloadListener(new WebDownloadListener(WebViewActivity.this));

    }

    private String extractQuery(String uri) {
        uri = uri.trim().toLowerCase();
        String[] params = uri.split("[?]");
        if (uri.length() <= 1 || params.length <= 1 || params[1] == null) {
            return null;
        }
        return params[1];
    }

    public Map<String, String> parseQueryParams(String uri) {
        // Splits the query at '&' and each piece at '='. For example, "a=1&b" gives {a=1, b=""}; a
        // repeated key keeps its last value, and "a=1=2" stores only 1. A missing query yields an
        // empty map, not null.
        Map<String, String> params = new HashMap<String, String>();
        String paramString = extractQuery(uri);
        if (paramString != null) {

            String[] arryString = paramString.split("[&]");
            for (String string : arryString) {
                String[] param = string.split("[=]");
                if (param.length > 1) {
                    params.put(param[0], param[1]);
                } else if (param[0] != "") {
                    params.put(param[0], "");
                }
            }
        }
        return params;
    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("onpause");
        // pauseTimers pauses JavaScript timers for every WebView in the process, which is why
        // onResume resumes them. NFC dispatch is stopped and restarted in the same pair of
        // callbacks.
        webView.pauseTimers();
        nfcHelper.stopForegroundDispatch();
    }

    @Override
    public void onResume() {
        super.onResume();

        System.out.println("onresume");
        webView.resumeTimers();
        nfcHelper.startForegroundDispatch();
    }



    @Override
    public void onDestroy() {
        System.out.println("ondestroy");

        // The socket opened by WebViewSocketConnectTask is closed here.
        if (socketClient2 != null) {
            socketClient2.close();
        }
        // The WebView is detached from its parent and its child views are removed before destroy
        // is called.
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();

        }
        finish();
        super.onDestroy();

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The left title text behaves like the back key: it goes back in the WebView history first
        // and closes the activity only when no history remains.
        switch (view.getId()) {
            case R.id.webview_title_TV_left:
                if (webView.canGoBack()) {// 判断webview是否可以返回网页
                    webView.goBack();
                } else {
                    finish();
                }
                break;

            default:
                break;
        }
    }
}
