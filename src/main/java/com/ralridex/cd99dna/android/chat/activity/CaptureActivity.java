/*
 * Scans barcodes through the camera preview and acts on the decoded text. The activity is its own
 * SurfaceHolder callback. onResume opens the camera at once if a surface already exists, or else
 * waits for surfaceCreated; both paths go through initCamera2, which creates the
 * CaptureActivityHandler that feeds decodes into handleDecode. A decode that carries a bitmap goes
 * to processScannedCode. That method plays a sound and then does one of two things. For links
 * under one fixed prefix and host, it builds an extended URL and starts a background check task.
 * For any other text, it starts CaptureQrCodeRequestTask on a new thread. onPause quits the
 * handler before closing the camera driver, and the fields hasSurface, handler, rawResult and
 * resultMode carry state between these callbacks.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.barcode.camera.CameraManager;
import com.ralridex.cd99dna.android.chy.barcode.core.CaptureActivityHandler;
import com.ralridex.cd99dna.android.chy.barcode.core.DialogFinishListener;
import com.ralridex.cd99dna.android.chy.barcode.core.InactivityTimer;
import com.ralridex.cd99dna.android.chy.barcode.core.ViewfinderView;
import com.ralridex.cd99dna.android.chy.barcode.result.ResultHandler;
import com.ralridex.cd99dna.android.chy.util.DeviceUtil;
import com.ralridex.cd99dna.android.chy.util.Logger;
import com.ralridex.cd99dna.android.chy.crypto.DesUtil;

import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implementing SurfaceHolder.Callback lets camera opening wait until the preview surface exists.
 * Clicks from the bottom buttons also arrive here through onClick.
 */
public class CaptureActivity extends MyIdentifyActivity implements SurfaceHolder.Callback {

    public static final String TAG = CaptureActivity.class.getSimpleName();

    private static int lastLatitude = 0;
    private static double lastLongitude = 0;
    private static double sessionCounter = 0;

    private ImageView returnButton;
    private ImageView scanButton;

    private com.baidu.location.LocationClient locationClient = null;

    
	private CameraManager cameraManager;//摄像头管理
    CaptureActivityHandler handler;
    private com.google.zxing.Result rawResult;

    private TextView titleRightView;
    private TextView titleLeftView;
    private ViewfinderView viewfinderView;
    /**
     * True between surfaceCreated and surfaceDestroyed. onResume reads it to decide between
     * opening the camera now and registering for the surface callback.
     */
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;//随时关闭不活动的 
    /**
     * onResume resets this to NONE, and onKeyDown reads it to decide what Back does.
     */
    private ScanMode resultMode;
    private Collection<com.google.zxing.BarcodeFormat> decodeFormats;
    private String characterSet;

    enum ScanMode {
        ZXING_LINK, NONE
    }

    private final int opreatorBottom = 5;
    private final int opreatorLeft = 6;
    private final int opreatorRight = 7;

    Handler uiHandler = new CaptureMessageHandler(this);

    private Toast toast2 = null;

    // Reuses a single toast so repeated messages replace each other
    void showToast(String text) {
        if (toast2 == null) {
            toast2 = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            toast2.setText(text);
        }
        // The toast is shown only when it is not already visible, so a burst of calls changes the
        // text on screen instead of queuing more toasts.
        if (!toast2.getView().isShown()) {
            toast2.show();
        }
    }

    public   ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

    public  Handler getHandler() {
		return handler;
	}

	public  CameraManager getCameraManager() {
		return cameraManager;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture);

        // Starting false means the first onResume registers the surface callback instead of
        // opening the camera.
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        
        cameraManager = new CameraManager(getApplication());
        viewfinderView = findViewById(R.id.viewfinder_view);
        // The viewfinder and the decode handler share this one CameraManager; getCameraManager
        // returns the same instance.
        viewfinderView.setCameraManager(cameraManager);
        titleLeftView = findViewById(R.id.common_title_TV_left);
        titleRightView = findViewById(R.id.common_title_TV_right);
        
        initCloseButton();
        initViews();
    }

    /**
     * Called from handleDecode with the decoded display text. It schedules the qrcode sound on a
     * Timer thread 100 ms later, closes any progress dialog, and then branches on the text.
     */
    public void processScannedCode (String url) {
    	final MediaPlayer mp3 = MediaPlayer.create(this,R.raw.qrcode);
    	System.out.println("开始发声音22");
    	 Timer t = new Timer();
         TimerTask task = new CaptureSoundTask(this, mp3);
            t.schedule(task, 100);
    	System.out.println("进入showDialog函数");
      
         dismissProgressDialog();
    	   // Only text starting with this fixed prefix opens WebViewActivity. Anything else is
    	   // handed to CaptureQrCodeRequestTask on a new thread, and this screen stays open.
    	   if(url.startsWith("http://m.scan-service.example/B")){
                 System.out.println("能进来吗");
                   Intent intent = new Intent();
                   System.out.println("匹配原舍："+url);
                   System.out.println("匹配舍是：" + DesUtil.getHostFromUrl(url));
                   // The host parsed by DesUtil must also match exactly. If it differs, the URL is
                   // passed on unchanged.
                   if (DesUtil.getHostFromUrl(url).equals("m.scan-service.example")) {
                       
                       String tempA = "&m=(null)-" + lat + "," + lon + "&t=" + new Date().toString();
                       Logger.log("tempA " + tempA);
                       System.out.println("tempA:" + tempA);

                       String tempB = DesUtil.getQueryFromUrl(url);
                       String tempC = "&c=";
                       if (tempB != null) {
                           // The code is the text between the first and second '=' of the query.
                           // For example, 'id=ABC' gives tempD 'ABC', and 'id=A=B' gives 'A'.
                           String[] sourceStrArray = tempB.split("=");
                           System.out.println("加密前的内容："+sourceStrArray[1]);
                           String tempD = sourceStrArray[1];
                           String encrypted = null;
						try {
                           System.out.println("加密前的内容11："+tempD);
                           String desResult = DesUtil.encryptDes(tempD, "YOUR_KEY");
                           System.out.println("加密后的内容11："+desResult);

						// The characters '+', '/' and '=' all become '-', because they have
						// meaning inside a URL query. For example, 'ab+c/d=' turns into 'ab-c-d-'.
						encrypted = desResult.replace('+', '-');
						encrypted = encrypted.replace('/', '-');
						encrypted = encrypted.replace('=', '-');
						System.out.println("加密后内容为："+new String(desResult)+"  正则转换后：  "+encrypted);
						// The pass and fail sounds are created up front and handed, with the
						// request map, to CaptureSoundCheckTask on executor.
						MediaPlayer mp1 = MediaPlayer.create(CaptureActivity.this,R.raw.pass);
						MediaPlayer mp2 = MediaPlayer.create(CaptureActivity.this,R.raw.fail);
						  // The map carries the unencrypted code under DNA. It also holds the OS
						  // level, the stored user name ('' if none is saved), the device id, and
						  // the position with altitude.
						  Map<String, String> alist = new HashMap<String, String>();
				            alist.put("DNA", tempD);
							alist.put("ovs", "android "+android.os.Build.VERSION.SDK_INT);
							SharedPreferences userInfo = getSharedPreferences("temp",MODE_PRIVATE);
							String userName=userInfo.getString("userName", "");
							alist.put("UserId", userName);
							alist.put("BodyNum", DeviceUtil.getDeviceId2());
							alist.put("GPS", lat+","+lon+"-"+altitude);
				            executor.execute(new CaptureSoundCheckTask(this, alist,mp1, mp2));
						} catch (Exception e) {
							e.printStackTrace();
						}
                           if (locationClient != null) {
                        	   locationClient.d();
                           }
               			SharedPreferences userInfo = getSharedPreferences("temp",MODE_PRIVATE);
            			String userName2=userInfo.getString("userName", "");
            			tempC += encrypted;
                           // The final URL has this shape: url, then &c=<replaced cipher>, then
                           // &m=(null)-lat,lon&t=<date>&userid=<name>&ovs=android
                           // <SDK>&bodynum=<device id>.
                           tempA += "&userid="+userName2+"&ovs="+"android "+android.os.Build.VERSION.SDK_INT+"&bodynum="+DeviceUtil.getDeviceId2();
                           System.out.println("最终网络："+ url + tempC + tempA);
                           intent.putExtra("url", url + tempC + tempA);
                       } else {
                           intent.putExtra("url", url);
                       }
                   } else {
                       intent.putExtra("url", url);
                   }

                   // activityTag carries this class's simple name, CaptureActivity.
                   intent.putExtra("activityTag", TAG);
                   intent.setClass(CaptureActivity.this, WebViewActivity.class);
                   startActivity(intent);
               } else {
            	   System.out.println("开始进入判断体");
            	   
                   Thread s = new Thread(new CaptureQrCodeRequestTask(CaptureActivity.this));
                   s.start();
               }
    }

    /**
     * titleLeftView must already be looked up, so onCreate calls this only after its findViewById
     * calls.
     */
    public void initCloseButton() {
    	titleLeftView.setOnClickListener(new CaptureCloseListener(this));
    }


    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("capture onresume");      
        // The old handler is dropped here. initCamera2 creates a fresh one once the camera opens.
        handler = null;
        rawResult = null;
        resetViewfinder();
        SurfaceView surfaceView = findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        System.out.println("hasSurface is :"+hasSurface);
        System.out.println("inactivityTimer is :"+inactivityTimer);
        // If the surface survived the pause, the camera opens now. Otherwise surfaceCreated calls
        // initCamera2 once the surface exists.
        if (hasSurface) {
            initCamera2(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        inactivityTimer.onResume();
        // With the mode at NONE, Back restarts the preview only while a result is held; otherwise
        // it gets default handling.
        resultMode = ScanMode.NONE;
        decodeFormats = null;
    }

    @Override
    protected void onPause() {
        System.out.println("capture onpause");
        // The decode handler is stopped and cleared before the driver is closed, and onResume
        // builds a new one.
        if (handler != null) {
            handler.quit();
            handler = null;
        }
        inactivityTimer.onPause();
      
        cameraManager.closeDriver();
        // The callback is removed only when no surface exists. If one does, surfaceDestroyed will
        // still clear hasSurface.
        if (!hasSurface) {
            SurfaceView surfaceView = findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }

        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // This shuts the inactivity timer down for good, whereas onPause only pauses it.
        inactivityTimer.shutdown();
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * In ZXING_LINK mode, Back cancels and finishes. In NONE mode with a result held, Back clears
     * the result and asks the handler to restart the preview. Otherwise Back gets default
     * handling. Volume down and up switch the torch off and on and consume the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (resultMode == ScanMode.ZXING_LINK) {
                    setResult(RESULT_CANCELED);
                    finish();
                    return true;
                } else if (resultMode == ScanMode.NONE && rawResult != null) {
                    resetViewfinder();
                    if (handler != null) {
                        handler.sendEmptyMessage(R.id.restart_preview);
                    }
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                cameraManager.setTorch(false);
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                cameraManager.setTorch(true);
                return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged. initCamera2 then throws IllegalStateException for it.
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // This guard keeps a repeated callback from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera2(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        System.out.println("holder is :"+holder);
        // Clearing the flag makes the next onResume wait for a new surface instead of using a
        // destroyed one.
        hasSurface = false;
    }

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

    /**
     * Turns the raw ZXing result into a typed ParsedResult with ZXing's ResultParser, for
     * ResultHandler to use.
     */
    private static com.google.zxing.client.result.ParsedResult convertResult(com.google.zxing.Result result) {
    	return com.google.zxing.client.result.ResultParser.parseResult(result);

    }
/**
 * These hold the format name and display text of the latest decode and are overwritten on each
 * one.
 */
String resultFormat;
String displayContents;
    /**
     * A valid barcode has been found.
     * 当扫描到二维码/条码的时候
     * @param rawResult   The contents of the barcode.
     * @param bitmap      A bitmap of the captured image.
     */
    public void handleDecode(com.google.zxing.Result rawResult, Bitmap bitmap) {
        inactivityTimer.onActivity();

        this.rawResult = rawResult;

        ResultHandler resultHandler = new ResultHandler(convertResult(rawResult));

        resultFormat = rawResult.getBarcodeFormat().toString();
        displayContents = resultHandler.getDisplayContents().toString();

        // Without a bitmap the result is only logged. processScannedCode runs only when the
        // handler supplied a bitmap.
        if (bitmap == null) {
        		Log.i("steven","rawResult.getBarcodeFormat().toString():"+rawResult.getBarcodeFormat().toString());
        		Log.i("steven","resultHandler.getType().toString():"+resultHandler.getType().toString());
        		Log.i("steven","resultHandler.getDisplayContents():"+resultHandler.getDisplayContents());
        } else {

            processScannedCode(resultHandler.getDisplayContents().toString());

        }

    }

    /**
     * Throws on a null holder and ignores a call while the camera is already open. The handler is
     * created only on the first successful open, using decodeFormats (null after onResume) and
     * characterSet. Any IOException or RuntimeException shows the camera error dialog.
     */
    private void initCamera2(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (handler == null) {
                handler = new CaptureActivityHandler(this, decodeFormats, characterSet, cameraManager);

            }

        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            showCameraErrorDialog();
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            showCameraErrorDialog();
        }
    }

    /**
     * Both the confirm button and cancelling go to DialogFinishListener.
     */
    private void showCameraErrorDialog() {
        AlertDialog.Builder tempAlert = new AlertDialog.Builder(this);
        tempAlert.setTitle(getString(R.string.app_name));
        tempAlert.setMessage(getString(R.string.msg_camera_framework_bug));

        tempAlert.setPositiveButton(R.string.confirm, new DialogFinishListener(this));
        tempAlert.setOnCancelListener(new DialogFinishListener(this));
        tempAlert.show();

    }

    /**
     * Shows the viewfinder again and forgets the last result, so Back in NONE mode stops
     * restarting the preview.
     */
    private void resetViewfinder() {
        viewfinderView.setVisibility(View.VISIBLE);
        rawResult = null;
    }



    /**
     * Only redraws the viewfinder through drawViewfinder; nothing else happens here.
     */
    public void playNetworkErrorSound(){
        viewfinderView.drawViewfinder();
    }

    /**
     * Both bottom buttons route to onClick, but handleClick acts only on bottom_return.
     */
    private void initViews() {
        returnButton = findViewById(R.id.bottom_return);
        scanButton = findViewById(R.id.bottom_scan);
        returnButton.setOnClickListener(this);
        scanButton.setOnClickListener(this);
    }

    private void handleClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_return:
            	 // The static flag on CD99DNAActivity is set before this screen finishes.
            	 CD99DNAActivity.showToastOnResume = true;
            	finish();//直接关闭界面
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {

        handleClick(v);

    }

}
