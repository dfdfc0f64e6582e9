/*
 * Scans a code for the add-friends flow and returns the decoded text to the caller through
 * setResult instead of acting on it. The class extends CaptureforSalesActivity but keeps its own
 * camera manager, decode handler, viewfinder and surface flag. It exposes them through overridden
 * getters, so code that goes through the getters uses these instances. onResume opens the camera
 * at once or after surfaceCreated, and onPause quits the handler before closing the driver. A
 * decode with a bitmap goes to handleResultText, which returns result code 0. Back with nothing
 * decoded returns code 1.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.barcode.camera.CameraManager;
import com.ralridex.cd99dna.android.chy.barcode.core.DialogFinishListener;
import com.ralridex.cd99dna.android.chy.barcode.core.InactivityTimer;
import com.ralridex.cd99dna.android.chy.barcode.core.ViewfinderView;
import com.ralridex.cd99dna.android.chy.barcode.result.ResultHandler;
import com.ralridex.cd99dna.android.chy.barcode.core.CaptureActivityHandler;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class CaptureforAddFriends extends CaptureforSalesActivity {

	private CameraManager cameraManager2;
    private CaptureActivityHandler captureHandler2;
    private com.google.zxing.Result rawResult;
    private ViewfinderView viewfinderView2;
    /**
     * True between surfaceCreated and surfaceDestroyed. onResume reads it to choose between
     * opening the camera now and waiting for the callback.
     */
    private boolean hasSurface2;
    private AddFriendsScanMode scanMode;
    private Collection<com.google.zxing.BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer2;
    Instrumentation instrumentation2=new Instrumentation ();
	private TextView titleLeftView;
    /**
     * Used only while captureActiveMode is true: onResume starts foreground dispatch and onPause
     * stops it.
     */
    public app.nfc.NfcActivityHelper scanListener = null;
    private boolean captureActiveMode = false;
    private Toast toast = null;
   
    enum AddFriendsScanMode {
		ZXING_LINK, NONE
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_captureforsales);
        
        // initFields must run first, because initScanViews hands cameraManager2 to the viewfinder.
        initFields();
        initScanViews();
        
    }

	private void initFields() {
		 hasSurface2 = false;
		 inactivityTimer2 = new InactivityTimer(this);
		 cameraManager2 = new CameraManager(getApplication());
	}

	@Override
	public void handleResultText(String rawText) {
		 Bundle bundle = new Bundle();
         bundle.putString("qrCode",rawText );
         Intent intent = new Intent();
         intent.putExtras(bundle);
         setResult(0,intent);
          finish();
    }

    @Override
    protected void onStop() {
        // Finishing in onStop means leaving the screen, for example with Home, ends the scan
        // instead of resuming it later.
        super.onStop();
       finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("capture onresume");      
        captureHandler2 = null;
        rawResult = null;
        resetViewfinder();
        SurfaceView surfaceView = findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        System.out.println("hasSurface is :"+hasSurface2);
        System.out.println("inactivityTimer is :"+inactivityTimer2);
        if (hasSurface2) {
            initCamera3(surfaceHolder);
        } else {
            // Without a surface, surfaceCreated will later call initCamera3.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        inactivityTimer2.onResume();
        scanMode = CaptureforAddFriends.AddFriendsScanMode.NONE;
        decodeFormats = null;

        // Start and stop of NFC dispatch are guarded by the same flag, so they stay paired across
        // onResume and onPause.
        if (captureActiveMode) {
        	scanListener.startForegroundDispatch();
        }
    }

    @Override
    protected void onPause() {
        System.out.println("capture onpause");
        if (captureHandler2 != null) {
            captureHandler2.quit();
            captureHandler2 = null;
        }
        inactivityTimer2.onPause();
        
        cameraManager2.closeDriver();
        if (!hasSurface2) {
            SurfaceView surfaceView = findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        if (captureActiveMode) {
        	scanListener.stopForegroundDispatch();
        }
        
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        inactivityTimer2.shutdown();
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * In ZXING_LINK mode, Back cancels. In NONE mode with a result held, Back restarts the
     * preview. Otherwise Back falls into default, which sets result code 1 and then passes the key
     * to super. Every other key except the two volume keys also sets that result.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (scanMode == CaptureforAddFriends.AddFriendsScanMode.ZXING_LINK) {
                    setResult(RESULT_CANCELED);
                    finish();
                   
                    return true;
                } else if (scanMode == CaptureforAddFriends.AddFriendsScanMode.NONE && rawResult != null) {
                    resetViewfinder();
                    if (captureHandler2 != null) {
                        captureHandler2.sendEmptyMessage(R.id.restart_preview);
                    }
                    return true;
                }
                // falls through to the empty-result return
            default: {
            	// Result code 1 with a fixed qrCode text tells the caller that no code was taken.
            	Bundle bundle = new Bundle();
                bundle.putString("qrCode","空码返回" );
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(1,intent);
                break;
            }
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                cameraManager2.setTorch(false);
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                cameraManager2.setTorch(true);
                return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged. initCamera3 then throws IllegalStateException.
        if (holder == null) {
            Log.e("MainActivity", "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        if (!hasSurface2) {
            hasSurface2 = true;
            initCamera3(holder);
        }
    }

    /**
     * Clearing the flag makes the next onResume wait for a fresh surface.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        System.out.println("holder is :"+holder);
        hasSurface2 = false;
    }

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

    private static com.google.zxing.client.result.ParsedResult convertResult(com.google.zxing.Result result) {

        return com.google.zxing.client.result.ResultParser.parseResult(result);
    }

    /**
     * Trims the input and returns the part after the first '?'. For example, 'a?b=1' gives 'b=1',
     * and 'a?x?y' gives only 'x'. Input without '?', or with nothing after it such as 'a?', gives
     * null.
     */
    private String extractQueryString(String rawText){
        rawText = rawText.trim();
        String[] querystring = rawText.split("[?]");
        if (rawText.length() > 1 && querystring.length > 1 && querystring[1] != null) {
            return querystring[1];

        }
        return null;
    }
    
	@Override
	public Map<String,String> parseQuery(String rawText) {
        Map<String,String> query=new HashMap<String,String>();
        String qst= extractQueryString(rawText);
        if(qst!=null){
            String [] qdstArr=qst.split("[&]");
            for(String dst:qdstArr){
                String[] querykv=dst.split("[=]");
                if(querykv.length>1){
                    query.put(querykv[0],querykv[1]);
                }else if(querykv[0] !=""){
                    query.put(querykv[0],"");
                }

            }
        }
        return query;
    }

    private String resultFormat;
    private String displayContents2;
    @Override
    public void handleDecode(com.google.zxing.Result rawResult, Bitmap bitmap) {
    	rawResult.getResultMetadata();
    	inactivityTimer2.onActivity();
        this.rawResult = rawResult;
        ResultHandler resultHandler = new ResultHandler(convertResult(rawResult));

        resultFormat = rawResult.getBarcodeFormat().toString();
        displayContents2 = resultHandler.getDisplayContents().toString();
        Log.d("steven","rawResult.getBarcodeFormat().toString():"+rawResult.getBarcodeFormat().toString());
		Log.d("steven","resultHandler.getType().toString():"+resultHandler.getType().toString());
		Log.d("steven","resultHandler.getDisplayContents():"+resultHandler.getDisplayContents());
        // Only a decode with a bitmap reaches handleResultText. Without one, the result is only
        // logged and the screen stays open.
        if (bitmap == null) {
        	Log.i("steven","rawResult.getBarcodeFormat().toString():"+rawResult.getBarcodeFormat().toString());
    		Log.i("steven","resultHandler.getType().toString():"+resultHandler.getType().toString());
    		Log.i("steven","resultHandler.getDisplayContents():"+resultHandler.getDisplayContents());
        } else {
           handleResultText(resultHandler.getDisplayContents().toString());
        }
    }

    /**
     * Throws on a null holder and ignores a second call while the camera is open. It creates
     * captureHandler2 on the first successful open, and shows showCameraError2 on an IOException
     * or RuntimeException.
     */
    private void initCamera3(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager2.isOpen()) {
            Log.w("MainActivity", "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager2.openDriver(surfaceHolder);
            if (captureHandler2 == null) {
                captureHandler2 = new CaptureActivityHandler(this, decodeFormats, characterSet, cameraManager2);

            }

        } catch (IOException ioe) {
            Log.w("MainActivity", ioe);
            showCameraError2();
        } catch (RuntimeException e) {
            Log.w("MainActivity", "Unexpected error initializing camera", e);
            showCameraError2();
        }
    }

    /**
     * Both the confirm button and cancelling go to DialogFinishListener.
     */
    private void showCameraError2() {
        AlertDialog.Builder tempAlert = new AlertDialog.Builder(this);
        tempAlert.setTitle(getString(R.string.app_name));
        tempAlert.setMessage(getString(R.string.msg_camera_framework_bug));

        tempAlert.setPositiveButton(R.string.confirm, new DialogFinishListener(this));
        tempAlert.setOnCancelListener(new DialogFinishListener(this));
        tempAlert.show();

    }
    


	/**
	 * These getters return this class's viewfinder, handler and camera manager rather than the
	 * parent's, so callers that use the getters reach the instances opened here.
	 */
	@Override
	public  ViewfinderView getViewfinderView() {
		return viewfinderView2;
	}


	@Override
	public  Handler getHandler() {
		return captureHandler2;
	}


	@Override
	public  CameraManager getCameraManager() {
		return cameraManager2;
	}

    /**
     * Shows the viewfinder again and clears the held result, so Back no longer restarts the
     * preview.
     */
    private void resetViewfinder() {
        viewfinderView2.setVisibility(View.VISIBLE);
        rawResult = null;
    }

    @Override
    public void refreshViewfinder() {
        viewfinderView2.drawViewfinder();
    }

    
    /**
     * Looks up viewfinder_view2 and common_title_TV_left2 from activity_captureforsales, links the
     * viewfinder to cameraManager2, and sends title clicks to EmptyResultClickListener.
     */
    private void initScanViews() {
        viewfinderView2 = findViewById(R.id.viewfinder_view2);
        viewfinderView2.setCameraManager(cameraManager2);
    	titleLeftView = findViewById(R.id.common_title_TV_left2);
        titleLeftView.setOnClickListener(new EmptyResultClickListener(this));
    }

}
