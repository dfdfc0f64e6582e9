/*
 * Shows a promotion web page in a WebView and connects it to native features: NFC tag
 * identification, image picking and upload, GPS location and a loading dialog. onCreate shows the
 * dialog, then reads the launch extras, which adjust the page URL and fill the query-derived
 * fields (nfc, AType, MenuID, title, log) that later handlers read. Picture and login flows run
 * through startActivityForResult, and onActivityResult routes each request code to its handling.
 * Uploads and tag reads run on the inherited executor as runnables that are handed this activity
 * and read its fields. onNewIntent can swap in a new URL and refresh those fields without
 * recreating the screen.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcV;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.chat.PictureAdapter;
import com.ralridex.cd99dna.android.chy.crypto.DesUtil;
import com.ralridex.cd99dna.android.chy.util.BitmapUtil;
import com.ralridex.cd99dna.android.chy.util.Logger;
import com.ralridex.cd99dna.android.chy.util.SharedPrefsUtil;
import com.ralridex.cd99dna.android.chy.util.UrlParamUtil;
import com.ralridex.cd99dna.android.chy.util.UriUtil;
import com.ralridex.cd99dna.android.chy.view.GpsDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * Extends MyIdentifyActivity, which supplies loadingDialog, executor, nfcReader and the progress
 * dialog helpers used here.
 */
public class SalesPromotionActivity extends MyIdentifyActivity {

    String logTag = "MainActivity";
    String sessionKey;
    String pendingUrl;
    String redirectUrl;
    /**
     * 登陆页面的url
     */
    String loginUrl;
    String passwordHint;

    private final int requestCodeNone = 0;
    private final int resultCodeTwo = 2;
    private final int resultCodeOne = 1;
    private final int resultCodeThree = 3;
    private final int resultCodeFour = 4;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; each must
     * stay distinct from the others and from the literal 12343 and 12344 codes.
     */
    private final int multiPicRequestCode = 7;
    private final int pickPicRequestCode = 8;

    private final int loginRequestCode = 9;
    private final int cropRequestCode = 11;

    private final int gpsRequestCode = 10;
    private final int changePicRequestCode = 12;

    /**
     * SharedPreferences key checked by initLocation; when it reads true the GPS prompt dialog is
     * not shown.
     */
    String gpsShowKey = "Gps_Show";
    File captureFile;
    File changePicFile;
    String pickedImageExt;
    String changePicExt;
    private SimpleDateFormat timeFormat = new SimpleDateFormat(
            "yyyyMMddhhmmss");
    public Activity hostActivity; String menuUrl = "http://m.sample.example/PhoneRequest/GetSecondMenu"; String cachedToken;
    String mobileNumber;

    // 离线存储缓存路径
    private final String webCacheDir = "/webcache";
    private String salesUrl;// 促销活动的链接
    String userId;

    private String aType;
    String menuId;
    String pageTitle;
    String nfcFlag;
    private String nfcUrl;
    LinearLayout topView;

    TextView titleView;
    private ImageView backImage;
    WebView webView;

    /**
     * The loading dialog is shown first so it is already up while the extras are parsed and the
     * page starts loading; readExtras must run before initWebView because the WebView setup reads
     * salesUrl and pageTitle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salespromotion);

        showAnimatedLoadingDialog();
        readExtras();
        initWebView();
        initLocation();
    }

    /**
     * Builds the final salesUrl from the intent extras and pulls the page parameters out of its
     * query string.
     */
    private void readExtras() {
        tempPrefs = getSharedPreferences("temp", Context.MODE_PRIVATE);
        tempPrefsEditor = tempPrefs.edit();

        // 获取首页传递过来的Url数据
        salesUrl = getIntent().getStringExtra("SalesPromotionURL");

        userId = getIntent().getStringExtra("UserID");
        Log.d(logTag, "Sales getData UserName = " + userId);
        // A missing or empty UserID extra becomes "0", so the URL's UserId is then rewritten to 0
        // as well.
        if (TextUtils.isEmpty(userId)) {
            userId = "0";
        }

        Log.d(logTag, "Sales从首页获取的UserName = " + userId);


        Log.d(logTag, "SalesPromotionURL :");
        Log.d(logTag, salesUrl);
        Log.d(logTag,
                "SalesPromotionURL获取的UserId = "
                        + UrlParamUtil.parseQueryMap(salesUrl)
                        .get("UserId"));


        // The UserId value is forced to match userId, e.g. "UserId=&a=1" with userId "42" becomes
        // "UserId=42&a=1", and "UserId=5" becomes "UserId=42"; a URL with no "UserId=" text is
        // left as it is.
        if (TextUtils.isEmpty(UrlParamUtil.parseQueryMap(salesUrl).get(
                "UserId"))) {// 如果salesUrl没有携带UserId，中间给它加上UserId

            if (!TextUtils.isEmpty(userId)) {
                salesUrl = salesUrl.replace("UserId=",
                        "UserId=" + userId);
            }
        } else {
            String url = UrlParamUtil.parseQueryMap(
                    salesUrl).get("UserId");
            if (!userId.equals(url)) {
                salesUrl = salesUrl.replace("UserId=" + url,
                        "UserId=" + userId);// 如果salesUrl上和userId上不相同，进行替换。
            }
        }

        Log.d(logTag, "SalesPromotionURL 最终URL = " + salesUrl);

        // The IMEI extra is kept in imei3 for later use by other code of this activity.
        imei3 = getIntent().getStringExtra("IMEI");

        // Decoding happens after the UserId rewrite, so the rewrite matched the still-encoded
        // text; if decoding throws, salesUrl goes back to the raw extra and the rewrite is lost.
        try {
            salesUrl = URLDecoder.decode(salesUrl, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            salesUrl = getIntent().getStringExtra("SalesPromotionURL");
            Log.d(logTag, "getData ERROR");
            e1.printStackTrace();
        }
        // Parameters are read from the decoded URL; a parameter that is absent leaves its field
        // null.
        Map<String, String> params = UrlParamUtil
                .parseQueryMap(salesUrl);

        logParam = params.get("log");
        aType = params.get("AType");
        menuId = params.get("MenuID");
        nfcFlag = params.get("nfc");
        nfcUrl = params.get("nfcurl");
        pageTitle = params.get("title");

    }

    SharedPreferences.Editor tempPrefsEditor;
    private SharedPreferences tempPrefs;

    String logParam;
    Dialog loadingDialog6 = null;

    /**
     * Reacts only to ACTION_TECH_DISCOVERED intents, and only when the page URL carried nfc=1;
     * other intents are ignored and no dialog is shown.
     */
    @Override
    public void resolveTagIntent(Intent intent, Activity hostActivity) {
        this.hostActivity = hostActivity;
        String action = intent.getAction();
        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)
                && "1".equals(nfcFlag)) {
            // 显示进度条
            this.showProgressDialog("正在鉴定,请稍候...");

            // Tag technology decides the reader: NfcV tags go to NfcTagReadRunnable with the tag,
            // MifareClassic tags go to MenuQueryRunnable, and anything else closes the progress
            // dialog and shows an error message with an OK button.
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            // 先判断底层类型
            String[] techList = tag.getTechList();
            for (int i = 0; i < techList.length; i++) {
                System.out.println("a i is :" + techList[i]);
            }
            if (nfcReader.hasNfcVTech(intent)) {
                System.out.println("进入读取15693程序");
                executor.execute(new NfcTagReadRunnable(this, tag,
                        intent));

            } else if (nfcReader.hasMifareClassicTech(intent)) {
                System.out.println("进入读取14443程序");
                // Set before the menu query is queued so the main screen skips its toast when it
                // resumes.
                CD99DNAActivity.showToastOnResume = false;
                executor.execute(new MenuQueryRunnable(this, intent));

            } else {
                System.out.println("什么都不干");
                // 显示提示
                this.dismissProgressDialog();
                this.showLoadingDialog();
                loadingDialog.setMessageText("未检测到合法的Acme芯片");
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog
                        .setPositiveButton("确定",
                                new IdentifyClickListener(this));

            }
        }

    }


    /**
     * Wires the title bar and configures and loads the WebView; it needs salesUrl and pageTitle
     * already set by readExtras.
     */
    private void initWebView() {

        topView = findViewById(R.id.topview);
        titleView = findViewById(R.id.tv_Title);
        backImage = findViewById(R.id.imageView_backTV);
        backImage.setOnClickListener(new WebBackClickListener(this));
        if (TextUtils.isEmpty(pageTitle)) {
            titleView.setText("活动促销");
        } else {
            titleView.setText(pageTitle);
        }

        // A URL containing banner=1 hides the native top bar; otherwise the bar stays visible.
        if (salesUrl.contains("banner=1")){
            topView.setVisibility(View.GONE);
        }else {
            topView.setVisibility(View.VISIBLE);
        }

        String targetUrl = salesUrl;
        webView = findViewById(R.id.sales_promotion_webview);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDisplayZoomControls(false);

        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_DEFAULT);

        // 开启DOM storage API功能
        webView.getSettings().setDomStorageEnabled(true);
        // 开启database storage API功能
        webView.getSettings().setDatabaseEnabled(true);
        // The same files-dir path serves as both the database path and the app cache path, and
        // clearWebViewCache deletes this directory.
        String cacheDirPath = getFilesDir().getAbsolutePath() + webCacheDir;
        webView.getSettings().setDatabasePath(cacheDirPath);
        // 设置Application caches缓存目录
        webView.getSettings().setAppCachePath(cacheDirPath);
        // 开启Application Cache功能
        webView.getSettings().setAppCacheEnabled(true);

        webView.setWebChromeClient(new CustomWebChromeClient(this));
        webView.setWebViewClient(new PromotionWebClient(this));

        // A "t" parameter with the current time, formatted yyyyMMddhhmmss, is appended with "&",
        // which assumes the URL already has a query string.
        String t = timeFormat.format(new Date());
        webView.loadUrl(targetUrl + "&t=" + t);
    }

    /**
     * Callbacks for WebView file chooser requests: the single-Uri one is answered under request
     * 12343, the array one under 12344; each is nulled after its one answer.
     */
    private ValueCallback<Uri> fileCallback;
    ValueCallback<Uri[]> filePathCallback;

    /**
     * Stores the callback first, because onActivityResult answers whatever filePathCallback holds
     * when request 12344 returns.
     */
    void chooseImage(ValueCallback<Uri[]> fileCallback) {
        this.filePathCallback = fileCallback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooserIntent, 12344);
    }

    /**
     * Decoded bitmaps kept in fields so onDestroy can recycle them.
     */
    private Bitmap pickedBitmap, uploadBitmap;

    /**
     * Dispatches every returned result by request code; each branch checks its own result code, so
     * cancelled flows mostly do nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // After the user returns from the location settings screen, GPS is checked again; if
            // now on, both GPS and network updates are registered every 3000 ms with no minimum
            // distance.
            case gpsRequestCode:
                // 重新判断gps是否开启
                if (!locationManager
                        .isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    Toast.makeText(SalesPromotionActivity.this, "请开启GPS导航",
                            Toast.LENGTH_SHORT).show();
                } else {
                    locationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER, 3000, 0, gpsLocationListener);
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER, 3000, 0, networkLocationListener);
                }
                break;
            case loginRequestCode:
                if (resultCode == RESULT_OK) {
                    Logger.log(logTag, "resultCode == RESULT_OK userName = "
                            + data.getStringExtra("userName"));
                    userId = data.getStringExtra("userName");

                    // Replaces the "UserId=@userid" placeholder in loginUrl with the name returned
                    // by the login screen, then loads that URL.
                    loginUrl = loginUrl.replace("UserId=@userid", "UserId="
                            + userId);
                    webView.loadUrl(loginUrl);
                    Logger.log(logTag, "replace after LoginUrl = " + loginUrl);
                } else {
                    Logger.log(logTag, "resultCode == RESULT_ERROR");
                }
                break;

            // Uploads every path in PictureAdapter.selectedPictures at once; an empty selection
            // sends nothing.
            case multiPicRequestCode:
                if (resultCode == RESULT_OK) {
                    if (PictureAdapter.selectedPictures.size() > 0) {

                        Map<String, Object> postData = new HashMap<String, Object>();
                        Map<String, File> filesData = new HashMap<String, File>();

                        // Form fields: osv holds the SDK level, e.g. "android 29", and key holds
                        // userId encrypted by DesUtil.encryptWithTimestamp.
                        String osVersion = "android " + Build.VERSION.SDK_INT;
                        postData.put("osv",osVersion);
                        postData.put("key",DesUtil.encryptWithTimestamp(userId));

                        // Numbering starts at 1, so the first picture gives PicExt1 and Filedata1,
                        // the second PicExt2 and Filedata2, and so on.
                        int picIndex = 1;
                        for (String picPath : PictureAdapter.selectedPictures) {

                            File pictureFile = new File(picPath);
                            String fileName = pictureFile.getName();
                            if (fileName != null) {
                                // The extension keeps its dot, e.g. "img.jpg" gives ".jpg"; a name
                                // with no dot makes lastIndexOf return -1 and substring throw.
                                String picExt = fileName.substring(fileName.lastIndexOf("."));// 判断网络文件格式扩展名择
                                postData.put("PicExt" + picIndex, picExt);
                            }

                            // Each picture is decoded with sampling for 800 by 400, compressed and
                            // saved as "multipic" plus its index; uploadBitmap ends up holding
                            // only the last one.
                            uploadBitmap = BitmapUtil.decodeSampledBitmap(picPath, 800, 400);
                            uploadBitmap = BitmapUtil.compressBitmap(uploadBitmap);

                            File saveMimapFile = BitmapUtil.saveBitmap(uploadBitmap, "multipic" + picIndex);

                            filesData.put("Filedata" + picIndex, saveMimapFile);
                            picIndex++;
                        }

                        // The upload target comes back from the picker as the mLoadUrl extra
                        // rather than from this activity's fields.
                        String loadUrl = data.getStringExtra("mLoadUrl");
                        executor.execute(new PicUploadTask(SalesPromotionActivity.this, loadUrl, postData, filesData));

                    }
                }
                break;
            // Single picture: the Uri becomes a path, the image is sampled, compressed and saved,
            // and captureFile and pickedImageExt are left on the activity before
            // AltPicUploadRunnable is queued with it.
            case pickPicRequestCode: {
                if (resultCode == RESULT_OK) {
                    String picPath = UriUtil.getPathFromUri(this, data.getData());

                    try {
                        File pickPicF = new File(picPath);
                        String fileName = pickPicF.getName();
                        // Reset first so a failed extension lookup never leaves the previous
                        // pick's value behind.
                        pickedImageExt = null;
                        if (fileName != null) {
                            pickedImageExt = fileName.substring(fileName.lastIndexOf("."));// 判断网络文件格式扩展名择
                        }

                        pickedBitmap = BitmapUtil.decodeSampledBitmap(picPath, 800, 400);
                        pickedBitmap = BitmapUtil.compressBitmap(pickedBitmap);

                        captureFile = BitmapUtil.saveBitmap(pickedBitmap, "mybitmap");
                        Logger.print("myCaptureFile size = " + captureFile.length());

                        // Any exception in this block, including a path that cannot be decoded, is
                        // logged and nothing is uploaded.
                        executor.execute(new AltPicUploadRunnable(SalesPromotionActivity.this));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.printWithTag(logTag, "onActivityResult ERROR");
                    }
                }
            }
                break;
            // Result of the crop request started by cropImage; because that request sets
            // return-data, the cropped bitmap arrives in the "data" extra.
            case changePicRequestCode: {
                if (resultCode == RESULT_OK) {

                    Bitmap bitmap = data.getParcelableExtra("data");
                    bitmap = BitmapUtil.compressBitmap(bitmap);// 压缩图片

                    // changePicFile and changePicExt are stored on the activity before
                    // PicUploadRunnable is queued with it.
                    changePicFile = BitmapUtil.saveBitmap(bitmap, "changePicFor.jpg");
                    String fileName = changePicFile.getName();
                    changePicExt = null;
                    Logger.print("changePicFileName = " + fileName);
                    if (fileName != null) {
                        changePicExt = fileName.substring(fileName.lastIndexOf("."));// 判断网络文件格式扩展名择
                    }

                    Logger.print("mFileDir size = " + changePicFile.length()
                            + " mchangePicFilePrefix = " + changePicExt);
                    try {
                        executor.execute(new PicUploadRunnable(SalesPromotionActivity.this));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.printWithTag(logTag, "onActivityResult ERROR");
                    }
                }
            }
            break;
            // A picture picked under cropRequestCode is sent to cropImage, whose result returns
            // under changePicRequestCode.
            case cropRequestCode: {
                if (resultCode == RESULT_OK) {
                    cropImage(data.getData());
                }
            }
            break;
            // Answers the single-Uri chooser callback: a picked file with a readable DATA path is
            // replaced by its compressed copy, a Uri without a path is passed through, and a
            // cancel passes null.
            case 12343:
                if (fileCallback != null) {
                    Uri result = data == null ? null : data.getData();
                    if (result != null) {
                        ContentResolver contentResolver = getContentResolver();

                        // The MediaStore DATA column is read to turn a content Uri into a file
                        // path.
                        String picProjection[] = {MediaStore.Video.Media.DATA};
                        Cursor c = contentResolver.query(result, picProjection, null, null, null);
                        c.moveToFirst();
                        String imgPath = c.getString(c.getColumnIndex(picProjection[0]));
                        System.out.println("imgPath = " + imgPath);
                        if (imgPath != null) {
                            File file = new File(imgPath);
                            File uploadFileDir = compressImage(file);
                            result = Uri.fromFile(uploadFileDir);
                            if (fileCallback != null) {
                                fileCallback.onReceiveValue(result);
                                fileCallback = null;
                            }
                        } else {
                            fileCallback.onReceiveValue(result);
                            fileCallback = null;
                        }
                    } else {
                        // The callback is answered even on cancel and then cleared, so a later
                        // chooser request can be answered again.
                        fileCallback.onReceiveValue(null);
                        fileCallback = null;
                    }
                }
                break;
            // Same flow as 12343 but for the array callback set by chooseImage; a cancel or failed
            // result is answered with an empty array.
            case 12344:
                if (filePathCallback != null) {
                    Uri[] results = null;
                    Uri result = null;
                    // Only a successful result with data is used; otherwise result stays null and
                    // the empty-array branch runs.
                    if (data != null && resultCode == RESULT_OK) {
                        result = data.getData();
                    }
                    if (result != null) {
                        ContentResolver contentResolver = getContentResolver();
                        String picProjection[] = {MediaStore.Video.Media.DATA};
                        Cursor c = contentResolver.query(result, picProjection, null, null, null);
                        c.moveToFirst();
                        String imgPath = c.getString(c.getColumnIndex(picProjection[0]));
                        System.out.println("imgPath = " + imgPath);
                        if (imgPath != null) {
                            File file = new File(imgPath);
                            File uploadFileDir = compressImage(file);
                            result = Uri.fromFile(uploadFileDir);
                            results = new Uri[]{result};
                            filePathCallback.onReceiveValue(results);
                            filePathCallback = null;
                        } else {
                            filePathCallback.onReceiveValue(new Uri[]{result});
                            filePathCallback = null;
                        }
                    } else {
                        results = new Uri[]{};
                        filePathCallback.onReceiveValue(results);
                        filePathCallback = null;
                    }


                }
                break;
            default:
                break;
        }
    }

    /**
     * Deletes the WebView database files and both cache directories; the deletes on missing files
     * are skipped by the exists checks.
     */
    public void clearWebViewCache() {

        try {
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        File cacheDirFile = new File(getFilesDir().getAbsolutePath()
                + webCacheDir);
        Logger.trace("appCacheDir path=" + cacheDirFile.getAbsolutePath());
        File webviewCacheDir = new File(getCacheDir().getAbsolutePath()
                + "/webviewCache");
        Logger.trace("webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());
        // 删除webview 缓存目录
        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }
        // 删除webview 缓存
        if (cacheDirFile.exists()) {
            deleteFile(cacheDirFile);
        }
    }

    /**
     * Deletes recursively; a directory's children go first, because File.delete only removes empty
     * directories.
     */
    public void deleteFile(File file) {
        Log.i(logTag, "delete file path=" + file.getAbsolutePath());

        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    this.deleteFile(files[i]);
                }
            }
            // Runs for files too, so a plain file gets a second delete call.
            file.delete();
        } else {
            Log.e(logTag, "delete file no exists " + file.getAbsolutePath());
        }
    }

    /**
     * Requests a square 250 by 250 crop of the picture; the result comes back to onActivityResult
     * under changePicRequestCode.
     */
    public void cropImage(Uri uri) { // Uri为图片的地址
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 设置宽高比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 设置裁剪图片宽高
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        // 设置输出格式
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        // return-data makes the crop screen put the bitmap itself in the result intent instead of
        // writing it to a file.
        intent.putExtra("return-data", true);
        // 转到后续处理步骤
        startActivityForResult(intent, changePicRequestCode);
    }

    /**
     * 压缩图片
     */
    private File compressImage(File inputFile) {
        // The first decode only reads the image size; the sample factor is the larger of width and
        // height divided by 90 dp in pixels.
        DisplayMetrics dm = getResources().getDisplayMetrics();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(inputFile.getAbsolutePath(), options);

        int originalImageHeight = options.outHeight;
        int originalImageWidth = options.outWidth;
        int reqHeight = 90;
        int reqWidth = 90;
        Logger.log(logTag, "imageWidth = " + originalImageWidth
                + " imageHeight = " + originalImageHeight);

        // Example: density 2 and a 3600 by 1800 image give widthSample 3600/180 = 20 and
        // heightSample 1800/180 = 10, so 20 is used; an image smaller than 90 dp gives 0, which
        // the decoder treats as no subsampling.
        int widthSample = (int) (originalImageWidth / (dm.density * reqWidth));
        int heightSample = (int) (originalImageHeight / (dm.density * reqHeight));
        Logger.log(logTag, "widthSample = " + widthSample + " heightSample = "
                + heightSample);

        int inSampleSize = widthSample >= heightSample ? widthSample
                : heightSample;
        options.inSampleSize = inSampleSize;

        options.inJustDecodeBounds = false;
        Bitmap newBitmap = BitmapFactory.decodeFile(inputFile.getAbsolutePath(),
                options);
        Logger.log(logTag, "newBitmap.size = "
                + newBitmap.getRowBytes() * newBitmap.getHeight());
        // The output is always upload.png beside the input file, so each call overwrites the
        // previous one; the file is returned even if writing it failed.
        File newbmp = new File(inputFile.getParentFile(), "upload.png");
        FileOutputStream bmpOut;
        try {
            bmpOut = new FileOutputStream(newbmp);
            boolean isSaveSucess = newBitmap.compress(Bitmap.CompressFormat.PNG, 50,
                    bmpOut);
            if (isSaveSucess) {
                Logger.log(logTag, "保存图片成功");
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return newbmp;

    }

    /**
     * Lets a new promotion URL reuse the open screen: fields are reparsed and the page reloaded,
     * but there is no URL decoding, no UserId rewrite and no time parameter here.
     */
    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        salesUrl = intent.getStringExtra("SalesPromotionURL");
        if (!TextUtils.isEmpty(salesUrl)) {
            userId = intent.getStringExtra("UserID");
            imei3 = intent.getStringExtra("IMEI");
            Logger.log("MainActivity", "SalesPromotionURL = " + salesUrl
                    + " UserID = " + userId + " Imei = " + imei3);
            // Uses parseAllQueryParams rather than parseQueryMap, and an absent parameter sets its
            // field to null.
            Map<String, String> params = UrlParamUtil
                    .parseAllQueryParams(salesUrl);
            menuId = params.get("MenuID");
            pageTitle = params.get("title");
            nfcFlag = params.get("nfc");
            aType = params.get("AType");
            logParam = params.get("log");
            nfcUrl = params.get("nfcurl");

            // 重置Title
            if (!TextUtils.isEmpty(pageTitle)) {
                titleView.setText(pageTitle);
            }

            // The title only changes when the new URL has one; otherwise the old title stays.
            webView.loadUrl(salesUrl);

        }

    }

    String appVersion;
    String imei3;

    Handler handler11 = new ResultHandler(this);

    NfcV nfcV5;

    /**
     * Frees the bitmaps, stops location updates from both listeners and destroys the WebView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pickedBitmap != null) {
            pickedBitmap.recycle();
            pickedBitmap = null;
        }

        if (uploadBitmap != null) {
            uploadBitmap.recycle();
            uploadBitmap = null;
        }

        if (gpsLocationListener != null) {
            locationManager.removeUpdates(gpsLocationListener);
        }

        if (networkLocationListener != null) {
            locationManager.removeUpdates(networkLocationListener);
        }

        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
    }

    String phoneNumber;
    private LocationManager locationManager;

    String gpsAddress;
    String locationString;

    /**
     * Static, so it is shared by every instance of this activity.
     */
    public static Location lastLocation = null;

    /**
     * Returns "latitude,longitude", e.g. 31.2 and 121.5 give "31.2,121.5", or "" for null, and
     * also keeps the result in locationString.
     */
    String formatLocation(Location mNewLocation) {
        if (mNewLocation != null) {
            locationString = mNewLocation.getLatitude() + ","
                    + mNewLocation.getLongitude();
        } else {
            locationString = "";
        }
        return locationString;
    }

    /**
     * Listeners created with the activity, so they exist before initLocation or the GPS result
     * branch registers them.
     */
    private final LocationListener networkLocationListener = new SalesPromotionLocationListener(this);

    public final LocationListener gpsLocationListener = new LocationUpdateListener(this);

    String[] cachedUrls;

    /**
     * With GPS off, no updates are registered here; the prompt dialog may be shown, and
     * registration happens later in the gpsRequestCode branch once GPS is on.
     */
    private void initLocation() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER)) {// 跳转至GPS全屏Dialog

            // A true value under gpsShowKey suppresses the dialog; ToggleCheckListener is attached
            // to the dialog's check box.
            boolean showGps = (Boolean) SharedPrefsUtil.getValue(this,
                    gpsShowKey, false);
            if (!showGps) {
                GpsDialog gpsDialog = new GpsDialog(
                        SalesPromotionActivity.this);
                gpsDialog
                        .setOkListener(new LocationSettingsClickListener(this, gpsDialog));
                gpsDialog.setCancelListener(new DismissDialogClickListener(this, gpsDialog));
                gpsDialog
                        .setCheckedListener(new ToggleCheckListener(this));
                gpsDialog.setTitle("GPS提示");
                gpsDialog.show();
            }
        } else {

            // 绑定位置监听器
            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, 3000, 0, gpsLocationListener);
            locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER, 3000, 0, networkLocationListener);
        }


    }



    /**
     * Plays the pass sound only for the value "1"; playback starts from a Timer task after 100 ms.
     */
    void playMusic(String locationStq) {

        if ("1".equals(locationStq)) {
            MediaPlayer mediaPlayer = MediaPlayer.create(SalesPromotionActivity.this, R.raw.pass);
            new Timer().schedule(new SalesPromotionMediaStartTask(SalesPromotionActivity.this, mediaPlayer),100);

        }

    }


    /**
     * Builds a transparent dialog whose three dots fade out and back in forever.
     */
    private void showAnimatedLoadingDialog() {
        // 做一个播放loading提示的Dialog
        loadingDialog6 = new Dialog(this, R.style.progress_dialog);
        loadingDialog6.setContentView(R.layout.main_dialog);
        loadingDialog6.setCancelable(true);
        loadingDialog6.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView msg = loadingDialog6.findViewById(R.id.id_tv_loadingmsg);

        TextView dot1 = loadingDialog6.findViewById(R.id.dot1);
        TextView dot2 = loadingDialog6.findViewById(R.id.dot2);
        TextView dot3 = loadingDialog6.findViewById(R.id.dot3);
        // Each dot takes 1000 ms per fade cycle, and the start delays of 100, 200 and 300 ms
        // offset the three dots from one another.
        ObjectAnimator o1 = ObjectAnimator.ofFloat(dot1, "alpha", 1.0f, 0.0f, 1.0f);
        o1.setRepeatCount(ValueAnimator.INFINITE);
        o1.setStartDelay(100);
        o1.setDuration(1000).start();

        ObjectAnimator o2 = ObjectAnimator.ofFloat(dot2, "alpha", 1.0f, 0.0f, 1.0f);
        o2.setRepeatCount(ValueAnimator.INFINITE);
        o2.setStartDelay(200);
        o2.setDuration(1000).start();

        ObjectAnimator o3 = ObjectAnimator.ofFloat(dot3, "alpha", 1.0f, 0.0f, 1.0f);
        o3.setRepeatCount(ValueAnimator.INFINITE);
        o3.setStartDelay(300);
        o3.setDuration(1000).start();
        msg.setText("加载中");

        // The dialog stays cancelable, so back or an outside touch can close it before loading
        // finishes.
        loadingDialog6.setCancelable(true);
        loadingDialog6.show();

    }

}
