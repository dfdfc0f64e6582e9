/*
 * Hosts a WebView page given by the launching intent and pairs it with two tag readers: NFC tags,
 * and a handheld UHF reader that runs only when Build.MODEL is "PDA". onCreate sets up NFC, reads
 * the intent extras and URL query parameters, then configures and loads the WebView. On PDA
 * devices onStart opens the reader through the static AppState fields. dispatchKeyEvent then
 * starts an inventory on key down and, on key up, stops it, drains the found EPCs and posts them
 * with user, device and GPS data. onActivityResult turns picked or cropped photos into compressed
 * files and either queues upload tasks on the executor or answers the WebView file chooser
 * callbacks.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcV;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import app.nfc.NfcActivityHelper;
import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.chat.PictureAdapter;
import com.ralridex.cd99dna.android.chy.crypto.DesUtil;
import com.ralridex.cd99dna.android.chy.util.BitmapUtil;
import com.ralridex.cd99dna.android.chy.util.DeviceUtil;
import com.ralridex.cd99dna.android.chy.util.Logger;
import com.ralridex.cd99dna.android.chy.util.StreamUtil;
import com.ralridex.cd99dna.android.chy.util.UriUtil;
import com.ralridex.cd99dna.android.chy.util.UrlParamUtil;
import com.daltavel.uhf.UHF1.reader.UhfReader;
import com.daltavel.uhf.protocol.AppState;

/**
 * longitude, latitude, address, locationManager, executor, loadingDialog and the progress and
 * loading dialog helpers are used here but not declared in this class, so they come from the
 * parent class.
 */
public class IntelligentControlActivity extends LocationActivity {

    /**
     * Besides showing the page, its current URL gates UHF scanning: it must contain "uhf", and
     * that query parameter becomes the Guid of the post.
     */
    WebView webView;
    String userId;
    String imei2;
    /**
     * Launch URL from the IntellControlURL extra; initParams parses its query and initViews loads
     * it, so it must be non-null before initViews runs.
     */
    private String intellControlUrl;
    String backUrl;
    String menuId;
    String lastUrl2;
    String[] extraParams;
    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Query parameter "nfc" of the launch URL; resolveTagIntent handles tags only when it equals
     * "1".
     */
    String nfcFlag;
    private String nfcUrl;
    String loginUrl;
    String uploadUrl;
    String uploadPrefix;
    String uploadTag;

    String picExtension;
    String changePicExtension;
    String lastError;
    String lastMessage;
    private FrameLayout uhfContainer;

    NfcV nfcV4;
    String tagTechnology;
    String tagId;
    String tagType;
    String tagData;

    private TextView tagCountView;
    TextView titleView;
    private ImageView backView;
    String pageTitle;

    // NFC
    NfcActivityHelper nfcHelper;
    private boolean nfcAvailable;
    LinearLayout topView;

    /**
     * Set to the time at which each UHF inventory is started from the trigger key.
     */
    long lastScanTime;
    private StringBuilder epcBuilder;
    private String epcString;

    File captureFile;
    File changePicFile;
    private Bitmap captureBitmap;
    private Bitmap compressedBitmap;

    /**
     * Single-Uri WebView chooser callback answered by request 12343; it is nulled after each
     * answer so one value is delivered per request.
     */
    private ValueCallback<Uri> filePathCallback;
    /**
     * Array form of the chooser callback, answered by request 12344 and nulled the same way.
     */
    private ValueCallback<Uri[]> filePathCallbacks;
    private boolean scanning;// 是否处于扫描状态

    public Activity nfcActivity;

    /**
     * Request codes dispatched in onActivityResult; requestChangePic equals the literal 12 passed
     * by cropImage, while 12343 and 12344 appear only as literals in the switch.
     */
    private final int requestNone = 0;
    private final int requestFirst = 2;
    private final int requestSecond = 1;
    private final int requestThird = 3;
    private final int requestFourth = 4;
    private final int requestPickPhotos = 7;
    private final int requestPickPhoto = 8;
    private final int requestLogin = 9;
    private final int requestCrop = 11;
    private final int requestGps = 10;
    private final int requestChangePic = 12;

    String secondMenuUrl = "http://m.service.example/PhoneRequest/GetSecondMenu";

    private String uhfPostUrl = "http://m.service.example/PhoneAPI/UHFPost";

    /**
     * Yields a 14-digit stamp that initViews appends as the t parameter, so each launch requests a
     * different URL.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat(
            "yyyyMMddhhmmss");

    private final String webCacheDir = "/webcache";

    /**
     * True only around the first updateTagList call when an inventory starts, so the count label
     * refreshes even when no tag has been read yet.
     */
    private boolean collecting = false;
    /**
     * Holds each distinct EPC seen during one trigger press; cleared when the next inventory
     * starts.
     */
    Set<String> epcSet = new HashSet<String>();

    /**
     * uhfReadHandler is handed to AppState.handler in initUhfReader, which routes reader messages
     * to this activity.
     */
    Handler uhfHandler = new IntelligentControlHandler(this);
    public Handler nfcHandler = new TagCheckHandler(this);
    public Handler uhfReadHandler = new UhfStateHandler(this);
    Handler uiHandler = new Handler();
    Runnable delayTask = new ElapsedTimeTicker(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intelligentcontrol);
        Logger.info("uhf onCreate");

        // initParams must run before initViews, because initViews calls contains on
        // intellControlUrl and loads it.
        initNfc();
        initParams();
        initViews();
    }

    /**
     * 询查标签
     */
    final void updateTagList() {
        try {
            List<Map<String, String>> nList = new ArrayList<Map<String, String>>();
            Map<String, String> map0 = new HashMap<String, String>();
            for (int i = 0; i < AppState.tagColumns.length; i++) {
                map0.put(AppState.tagColumns[i], AppState.tagColumns[i]);
            }
            nList.add(map0);
            // collecting lets this branch run at inventory start with a zero count, so the label
            // shows "0".
            if (AppState.tagCount > 0 || collecting) {// 如果扫描到标签
                tagCountView.setText(String.valueOf(AppState.tagCount));// 更新标签数
                // While the inventory is paused but still running, the count is updated and the
                // pending tags are left for a later call.
                if (AppState.paused && AppState.inventoryRunning) {
                    return;
                } else {
                    int index = 1;
                    int j = 0;
                    // Draining the counter means a second call adds nothing until the reader
                    // raises tagCount again; j and index differ once empty entries are skipped.
                    while (AppState.tagCount > 0) {// 扫描到的标签个数
                        String Data;
                        if (AppState.memoryMode) {
                            Data = AppState.memoryTags.get(j).data;
                            if (Data != null && !Data.equals("")) {
                                Data = AppState.memoryTags.get(j).data.replace(" ", "");
                                Map<String, String> map = new HashMap<String, String>();
                                map.put(AppState.tagColumns[0], String.valueOf(index));// 序号
                                map.put(AppState.tagColumns[1], Data);
                                int inter2 = AppState.memoryTags.get(j).readCount;
                                map.put(AppState.tagColumns[2], String.valueOf(inter2));
                                index++;
                                nList.add(map);
                            }
                        } else {
                            Data = AppState.epcTags.get(j).epc;// EPC标签
                            // The EPC goes into epcSet as read, before spaces are removed, and
                            // that form is what the key-up branch joins and posts.
                            epcSet.add(Data);// 添加到标签集合
                            if (AppState.operateType == AppState.OperateType.supoin_JT) {
                                // A line is written only while outputCount is below the current
                                // row index, so a row index already written in an earlier call is
                                // not written again.
                                if (AppState.outputCount < index) {
                                    AppState.tagOutput.write(Data + "\n");
                                    AppState.outputCount++;
                                }
                            }
                            if (Data != null && !Data.equals("")) {// 如果获取到了EPC数据

                                Data = AppState.epcTags.get(j).epc.replace(" ", "");
                                // Long EPCs are split for display, e.g. a 28-character EPC becomes
                                // its first 24 characters, CRLF, then the last 4.
                                if (Data.length() > 24) {
                                    String sss = Data.substring(0, 24);
                                    String subData = Data.substring(24);
                                    Data = sss + "\r\n" + subData;
                                }
                                Map<String, String> map = new HashMap<String, String>();
                                map.put(AppState.tagColumns[0], String.valueOf(index));// 序号
                                map.put(AppState.tagColumns[1], Data);
                                int inter = AppState.epcTags.get(j).readCount;
                                map.put(AppState.tagColumns[2], String.valueOf(inter));
                                index++;
                                nList.add(map);
                            }
                        }
                        j++;
                        AppState.tagCount--;
                    }
                }
            }
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 设置android硬件返回键功能
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) { // back键的键码是4
            finish();
            return super.dispatchKeyEvent(event);
        }
        if (!webView.getUrl().contains("uhf")) {
            return super.dispatchKeyEvent(event);
        }
        if (!android.os.Build.MODEL.equals("PDA")) {
            return super.dispatchKeyEvent(event);

        }
        // This and the start branch below both fire on the same key-down event, so the scan panel
        // appears as the inventory starts.
        if (event.getAction() == KeyEvent.ACTION_DOWN && !AppState.inventoryRunning
                && !scanning) {// 按下时显示扫描界面
            uhfContainer.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
        if (event.getAction() == KeyEvent.ACTION_UP && AppState.inventoryRunning) {// 如果松开时正处于扫描状态则结束扫描
            webView.setVisibility(View.VISIBLE);
            uhfContainer.setVisibility(View.GONE);
            scanning = false;
            Toast.makeText(this, "正在获取...", Toast.LENGTH_SHORT).show();
            AppState.stopInventory();
            // Called after stopInventory so the remaining counted tags are moved into epcSet
            // before it is read.
            updateTagList();
            collecting = false;
            if (epcSet.isEmpty()) {// 没有扫描到标签
                return super.dispatchKeyEvent(event);
            }
            epcBuilder = new StringBuilder();
            for (String str : epcSet) {
                epcBuilder.append(str + "-");
            }
            Map<String, String> reqMap = UrlParamUtil.parseQueryMap(webView
                    .getUrl());

            // Drops the trailing dash, e.g. EPCs A and B give "A-B-" and then "A-B"; the order
            // follows HashSet iteration.
            epcString = epcBuilder.subSequence(0, epcBuilder.length() - 1)
                    .toString();
            Map<String, String> params = new HashMap<String, String>();
            params.put("EPCS", epcString);
            params.put("Guid", reqMap.get("uhf"));
            params.put("UserId", userId);
            params.put("BodyNum", DeviceUtil.getDeviceId2());
            params.put("osv", "android " + android.os.Build.VERSION.SDK_INT);
            // Sent as "longitude,latitude-address" using the location fields of the parent class.
            params.put("GPS", longitude + "," + latitude + "-" + address);

            // The response is handled by CallbackListener, which receives this activity.
            StreamUtil.postForm(uhfPostUrl, params, null,
                    new CallbackListener(this));
        } else if (event.getAction() == KeyEvent.ACTION_DOWN && !AppState.inventoryRunning) {
            scanning = true;
            AppState.tagCache.clear();// 清除缓存
            epcSet.clear();
            AppState.resetInventory();
            // collecting is raised only for this call, so the count label resets before tags
            // arrive.
            collecting = true;
            updateTagList();
            AppState.startInventory();
            collecting = false;
            lastScanTime = System.currentTimeMillis();

        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Sets up the UHF reader through the static AppState. The beep SoundPool is created once and
     * kept until releaseUhfReader clears it. An existing connection is reconnected instead of opening
     * a second one.
     */
    public void initUhfReader() {
        AppState.enabled = true;
        AppState.application = getApplication();
        AppState.reader = new UhfReader(this);
        AppState.currentActivity = this;
        if (AppState.soundPool == null) {
            AppState.soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
            AppState.soundPool.load(this, R.raw.beep51, 1);
        }
        AppState.initConfig();
        AppState.initReader(AppState.application);
        // Set after initReader and before connecting, so connection events reach this activity's
        // handler.
        AppState.handler = uhfReadHandler;
        if (AppState.connection != null) {
            AppState.reconnect();
        } else {
            AppState.connect();
        }
    }

    /**
     * Tears down what initUhfReader set up. The inventory is stopped before disconnecting. Clearing
     * connection and soundPool makes the next initUhfReader connect fresh and reload the beep. An
     * exception skips the remaining steps and is only logged.
     */
    public void releaseUhfReader() {
        try {

            if (AppState.inventoryRunning) {
                AppState.stopInventory();
            }
            AppState.disconnect();
            AppState.release();
            AppState.connection = null;
            AppState.soundPool = null;

        } catch (Exception ex) {
            Logger.info("err");
            Logger.info(ex.getMessage());
            ex.printStackTrace();
        }
    }

    // tag读取逻辑根据不同卡类型进行分发
    @Override
    public void resolveTagIntent(Intent intent, Activity activity) {
        // Stored before any check, so it is updated even for intents that are then ignored.
        nfcActivity = activity;
        if (!NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
            return;
        }
        if (!"1".equals(nfcFlag)) {
            return;
        }
        // The progress dialog is shown before dispatch; only the unsupported-tag branch dismisses
        // it here.
        showProgressDialog("正在鉴定,请稍候...");
        final Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        String[] techList = tag.getTechList();
        for (String tech : techList) {
            System.out.println("a i is :" + tech);
        }
        // An NfcV tag is read by IntelligentControlNfcTagReadTask on the executor; a MIFARE
        // Classic tag triggers MenuFetchTask and clears the static showToastOnResume flag first.
        if (nfcHelper.hasNfcVTech(intent)) {
            System.out.println("进入读取15693程序");
            executor.execute(new IntelligentControlNfcTagReadTask(this, tag, intent));
        } else if (nfcHelper.hasMifareClassicTech(intent)) {
            System.out.println("进入读取14443程序");
            CD99DNAActivity.showToastOnResume = false;
            executor.execute(new MenuFetchTask(this, intent));
        } else {
            System.out.println("什么都不干");
            dismissProgressDialog();
            showLoadingDialog();
            // Any other tag type gets a modal message that touching outside cannot cancel;
            // ControlButtonListener handles the confirm button.
            loadingDialog.setMessageText("未检测到合法的Example芯片");
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setPositiveButton("确定", new ControlButtonListener(this));
        }
    }

    // 读取启动参数
    private void initParams() {
        prefs = getSharedPreferences("temp", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        userId = getIntent().getStringExtra("UserID");
        imei2 = getIntent().getStringExtra("IMEI");
        intellControlUrl = getIntent().getStringExtra("IntellControlURL");
        Log.d("MainActivity", "IntellControlURL = " + intellControlUrl);
        // MenuID, nfc, nfcurl and title are read from the launch URL's query rather than from
        // intent extras.
        Map<String, String> urlParams = UrlParamUtil.parseQueryMap(intellControlUrl);
        menuId = urlParams.get("MenuID");
        nfcFlag = urlParams.get("nfc");
        nfcUrl = urlParams.get("nfcurl");
        pageTitle = urlParams.get("title");
    }

    private void initViews() {
        // 初始化控件
        uhfContainer = findViewById(R.id.uhf_container);
        tagCountView = findViewById(R.id.uhf_tv_count);

        topView = findViewById(R.id.topview);
        // A plain substring test, so the bar is hidden whenever the URL text contains "banner=1".
        if (intellControlUrl.contains("banner=1")) {
            topView.setVisibility(View.GONE);
        } else {
            topView.setVisibility(View.VISIBLE);
        }

        titleView = findViewById(R.id.tv_Title);
        backView = findViewById(R.id.imageView_backTV);
        backView.setOnClickListener(new BackNavigationListener(this));
        titleView.setText("地产物联");
        webView = findViewById(R.id.intell_control_webview);

        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // h5 Web Storage存本地,webLocalStorage
        webView.getSettings().setDomStorageEnabled(true);
        // h5 网页存本地数据库
        webView.getSettings().setDatabaseEnabled(true);

        // 设置Application Caches 缓存目录
        String appCacheDir = this.getFilesDir().getAbsolutePath() + webCacheDir;
        // The WebView database and AppCache share one folder under the files directory, which
        // clearWebCache deletes.
        webView.getSettings().setDatabasePath(appCacheDir);
        webView.getSettings().setAppCachePath(appCacheDir);
        webView.getSettings().setAppCacheEnabled(true);

        webView.setWebViewClient(new IntelligentControlWebViewClient(this));
        webView.setDownloadListener(new WebDownloadListener(this));
        String currentDateAndTime = timeFormat.format(new Date());

        // 开始载入地址
        webView.loadUrl(intellControlUrl + "&t=" + currentDateAndTime);
    }

    // NFC设备初始化
    private void initNfc() {
        // setupForegroundDispatch reports whether NFC is usable; nfcAvailable then gates the start
        // and stop calls in onResume and onPause.
        nfcHelper = new NfcActivityHelper(this);
        nfcAvailable = nfcHelper.setupForegroundDispatch();
        if (!nfcAvailable) {
            Toast.makeText(this, "您的NFC模块未打开，请打开", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes the WebView databases, then the cache-side webviewCache folder and the files-side
     * webcache folder that initViews assigned to the database and AppCache paths.
     */
    public void clearWebCache() {
        try {
            this.deleteDatabase("webview.db");
            this.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        File appCacheDir = new File(this.getFilesDir().getAbsolutePath()
                + webCacheDir);
        Logger.info("appCacheDir path=" + appCacheDir.getAbsolutePath());

        File webviewCacheDir = new File(this.getCacheDir().getAbsolutePath()
                + "/webviewCache");
        Logger.info("webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());
        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }
    }

    /**
     * Overloads Context.deleteFile(String) with a recursive File version: children are removed
     * first, because File.delete does not remove a non-empty directory, and then the file or
     * directory itself.
     */
    public void deleteFile(File file) {
        Logger.debug("delete file path=" + file.getAbsolutePath());
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    this.deleteFile(files[i]);
                }
            }
            file.delete();
        } else {
            Logger.info("delete file no exists " + file.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case requestPickPhotos:
            if (resultCode == RESULT_OK) {
                // The selected paths come from the static PictureAdapter.selectedPictures list
                // rather than from the result intent.
                for (String str : PictureAdapter.selectedPictures) {
                    Logger.debug("str = " + str);
                }
                if (PictureAdapter.selectedPictures.size() > 0) {
                    Map<String, String> PicExtsMap = new HashMap<String, String>();
                    Map<String, File> filesMap = new HashMap<String, File>();
                    PicExtsMap
                            .put("osv", "android " + android.os.Build.VERSION.SDK_INT);
                    // key is the user id encrypted by DesUtil with a timestamp, sent with every
                    // multi-picture upload.
                    PicExtsMap.put("key",
                            DesUtil.encryptWithTimestamp(userId));

                    // Numbering starts at 1 and pairs names, e.g. a.jpg and b.png give PicExt1
                    // ".jpg", PicExt2 ".png" and files Filedata1 and Filedata2, saved as multipic1
                    // and multipic2.
                    int i = 1;
                    for (String filePath : PictureAdapter.selectedPictures) {
                        File file = new File(filePath);
                        String fileName = file.getName();
                        if (fileName != null) {
                            String picExt = fileName.substring(fileName
                                    .lastIndexOf("."));
                            PicExtsMap.put("PicExt" + i, picExt);
                        }
                        Bitmap bmp = BitmapUtil.decodeSampledBitmap(filePath,
                                800, 400);
                        compressedBitmap = BitmapUtil.compressBitmap(bmp);

                        File myCaptureFile = BitmapUtil.saveBitmap(
                                compressedBitmap, "multipic" + i);
                        filesMap.put("Filedata" + i, myCaptureFile);
                        i++;
                    }
                    // The upload target comes from the picker result's mLoadUrl extra, not from
                    // the current page.
                    String url = data.getStringExtra("mLoadUrl");
                    executor.execute(new MultiPicUploadTask(this, url,
                            PicExtsMap, filesMap));
                }
            }
            break;
        case requestLogin:// 9
            if (resultCode == RESULT_OK) {
                Logger.debug("resultCode == RESULT_OK userName = "
                        + data.getStringExtra("userName"));
                // The returned userName replaces userId for the rest of the activity, including
                // later UHF posts.
                userId = data.getStringExtra("userName");
                loginUrl = loginUrl.replace("UserId=@userid", "UserId="
                        + userId);
                webView.loadUrl(loginUrl);// loginUrl为跳转到的页面
                Logger.debug("replace after LoginUrl = " + loginUrl);
            } else {
                Logger.debug("resultCode == RESULT_ERROR");
            }
            break;
        case requestGps:// 打开GPS设置
            // resultCode is not checked; the GPS provider state is read again on return from
            // settings.
            if (!locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                Toast.makeText(this, "请开启GPS导航", Toast.LENGTH_SHORT).show();
            }
            break;
        case requestPickPhoto:
            if (resultCode == RESULT_OK) {
                // 将宽高设置为等比缩小以后的大小
                String filePath = UriUtil.getPathFromUri(this, data.getData());
                try {
                    File file = new File(filePath);
                    String fileName = file.getName();
                    // Cleared first so an extension from an earlier pick is never reused.
                    picExtension = null;// 每次取得之前清空上次的文件后缀
                    if (fileName != null)
                        picExtension = fileName.substring(fileName
                                .lastIndexOf("."));
                    captureBitmap = BitmapUtil.decodeSampledBitmap(filePath,
                            800, 400);
                    captureBitmap = BitmapUtil.compressBitmap(captureBitmap);
                    captureFile = BitmapUtil.saveBitmap(captureBitmap,
                            "mybitmap");
                    Logger.debug("myCaptureFile size = " + captureFile.length());
                    executor.execute(new IntelligentControlUploadPicTask(this));
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.info("onActivityResult ERROR");
                }
            }
            break;
        case requestCrop:// 11 选择图片后进行裁剪
            if (resultCode == RESULT_OK) {
                // cropImage restarts the flow with code 12, so the cropped bitmap arrives under
                // requestChangePic.
                cropImage(data.getData());
            }
            break;
        case requestChangePic:
            if (resultCode == RESULT_OK) {
                // The bitmap comes from the data extra that cropImage requested with return-data.
                Bitmap bmp = data.getParcelableExtra("data");
                // 裁剪完毕 上传到服务器
                Bitmap compressedBitmap = BitmapUtil.compressBitmap(bmp);
                changePicFile = BitmapUtil.saveBitmap(compressedBitmap,
                        "changePicFor.jpg");
                String changePicFileName = changePicFile.getName();
                changePicExtension = null;
                Logger.debug("changePicFileName = " + changePicFileName);
                if (changePicFileName != null)
                    changePicExtension = changePicFileName
                            .substring(changePicFileName.lastIndexOf("."));
                Logger.debug("mFileDir size = " + changePicFile.length()
                        + " mchangePicFilePrefix = " + changePicExtension);
                try {
                    executor.execute(new UploadPicForTask(this));
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.info("onActivityResult ERROR");
                }
            }
            break;
        case 12343:
            // resultCode is ignored here; a null intent or Uri answers the chooser with null.
            // Otherwise the MediaStore DATA column gives a file path: with a path the compressed
            // copy's file Uri is delivered, without one the original content Uri is.
            if (this.filePathCallback != null) {
                Uri results = null;
                if (data == null) {
                    results = null;
                } else {
                    results = data.getData();

                }
                if (results == null) {
                    filePathCallback.onReceiveValue(results);
                    filePathCallback = null;
                    return;
                }
                ContentResolver cr = this.getContentResolver();
                String[] pojo = {
                        MediaStore.Images.Media.DATA
                };
                Cursor cursor = cr.query(results, pojo, null, null, null);
                cursor.moveToFirst();
                String imgPath = cursor.getString(cursor
                        .getColumnIndex(pojo[0]));
                System.out.println("imgPath = " + imgPath);
                if (imgPath != null) {
                    results = Uri.fromFile(compressImage(new File(imgPath)));
                    if (this.filePathCallback != null) {
                        filePathCallback.onReceiveValue(results);
                        filePathCallback = null;
                    }
                    return;
                }
                filePathCallback.onReceiveValue(results);
                filePathCallback = null;

            }
            break;
        case 12344:
            // A cancelled or empty pick answers with an empty array, so the WebView request is
            // still completed; a Uri without a DATA path is passed through unchanged.
            if (this.filePathCallbacks != null) {
                Uri results = null;
                // Check that the response is a good one
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        results = data.getData();
                    } else {
                        results = null;
                    }
                } else {
                    results = null;
                }
                if (results != null) {// 获取uri对应的图片
                    ContentResolver cr = this.getContentResolver();
                    String[] pojo = {
                            MediaStore.Images.Media.DATA
                    };
                    Cursor cursor = cr.query(results, pojo, null, null, null);
                    cursor.moveToFirst();
                    String imgPath = cursor.getString(cursor
                            .getColumnIndex(pojo[0]));
                    System.out.println("imgPath = " + imgPath);
                    if (imgPath == null) {
                        filePathCallbacks.onReceiveValue(new Uri[]{
                            results
                        });
                        filePathCallbacks = null;
                        return;
                    }
                    results = Uri.fromFile(compressImage(new File(imgPath)));
                    filePathCallbacks.onReceiveValue(new Uri[]{
                        results
                    });
                } else {
                    filePathCallbacks.onReceiveValue(new Uri[]{});
                }
                filePathCallbacks = null;
                return;
            }
            break;
        default:
            break;
        }
    }

    /**
     * 切图
     * 
     * @param uri1
     */
    public void cropImage(Uri uri1) {
        // Asks the system crop activity for a 1:1 crop scaled to 250 by 250 JPEG and returned
        // inline as the data extra.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri1, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        // Our code will receive bitmap in this activity onActivityResult.
        startActivityForResult(intent, 12);
    }

    /**
     * 压缩图片
     * 
     * @param mImageFile
     * @return
     */
    private File compressImage(File mImageFile) {
        // Reads only the bounds first, then picks one sample factor from the larger of width or
        // height divided by density times 90. For example density 3 and 3000 by 2000 give 3000/270
        // = 11 and 2000/270 = 7, so inSampleSize is 11, which the decoder rounds down to the power
        // of two 8, about 375 by 250. A factor of 0 or 1 decodes at full size.
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        BitmapFactory.Options bOpts = new BitmapFactory.Options();
        bOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mImageFile.getAbsolutePath(), bOpts);
        int imageWidth = bOpts.outWidth;// 图片的原始分辨率(宽×高)
        int imageHeight = bOpts.outHeight;

        Logger.debug("imageWidth = " + imageWidth + " imageHeight = "
                + imageHeight);

        int widthSample = (int) (imageWidth / (metrics.density * 90));
        int heightSample = (int) (imageHeight / (metrics.density * 90));
        Logger.debug("widthSample = " + widthSample + " heightSample = "
                + heightSample);

        // 这里一定要将其设置回false，因为之前我们将其设置成了true inSampleSize代表分辨率
        bOpts.inSampleSize = widthSample >= heightSample ? widthSample
                : heightSample;
        bOpts.inJustDecodeBounds = false;
        Bitmap newBitmap = BitmapFactory.decodeFile(
                mImageFile.getAbsolutePath(), bOpts);
        int bytes = newBitmap.getRowBytes() * newBitmap.getHeight();
        Logger.debug("newBitmap.size = " + bytes);
        // 将图片保存在固定路径
        File fileFormat = new File(mImageFile.getParentFile(), "upload.png");
        try {
            if (newBitmap.compress(Bitmap.CompressFormat.PNG, 50,
                    new FileOutputStream(fileFormat)))
                Logger.debug("保存图片成功");
        } catch (Exception ioe) {
            ioe.printStackTrace();
        }
        return fileFormat;
    }

    /**
     * Only the result "1" plays the pass sound, started by a timer task 100 ms later.
     */
    void playPassSound(String result) {
        // 如果鉴伪成功，播放提示音
        if ("1".equals(result)) {
            MediaPlayer mp = MediaPlayer.create(this, R.raw.pass);
            new Timer().schedule(new IntelligentControlMediaStartTask(this, mp), 100);

        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The reader is set up on every start but released only in finish. A restart after onStop
        // therefore takes the reconnect path in initUhfReader.
        if (android.os.Build.MODEL.equals("PDA")) {
            Logger.info("uhf onStart");
            initUhfReader();
        }
    }

    @Override
    public void finish() {
        // The reader is released before super.finish, and the Back key reaches this path as well.
        if (android.os.Build.MODEL.equals("PDA")) {
            Logger.info("uhf finish");
            releaseUhfReader();
        }
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Foreground dispatch runs only while the activity is resumed and is stopped again in
        // onPause, both only when setup succeeded.
        if (nfcAvailable) {
            nfcHelper.startForegroundDispatch();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcAvailable) {
            nfcHelper.stopForegroundDispatch();
        }
    }
}
