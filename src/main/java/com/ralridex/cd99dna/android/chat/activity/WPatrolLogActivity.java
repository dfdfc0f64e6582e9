/*
 * Shows the user's patrol log as a web page, with tabs to open NFC inspection, open capture or
 * check tasks, or reload the log. onCreate sets up NFC foreground dispatch, reads UserId, binds
 * the views, attaches the tab listeners and finally loads the log URL, and each step uses fields
 * set by the ones before it. A photo returned under request code 8 is downscaled, compressed,
 * saved to a file and uploaded by a PhotoUploadTask on a new thread. That task receives only the
 * activity. parseQuery turns a URL's query string into a key-value map.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.util.BitmapUtil;
import com.ralridex.cd99dna.android.chy.util.UriUtil;

import app.nfc.NfcActivityHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class WPatrolLogActivity extends MyBaseActivity implements View.OnClickListener
{
    WebView webView;
    private TextView titleView;
    private ImageView backButton;
    private ImageView nfcButton;
    private ImageView captureButton;
    private ImageView taskButton;
    private ImageView patrolButton;
    private Bitmap bitmap;
    /**
     * Formats the t query parameter as 14 digits that change each second, so a load in a later
     * second uses a distinct URL.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
    /**
     * Set by onActivityResult from the picked file, together with bitmap and bitmapFile, before
     * the upload thread starts.
     */
    String fileExtension;
    File bitmapFile;
    private final int requestCodeOne = 1;
    private final int requestCodeTwo = 2;
    private final int requestCodeThree = 3;
    /**
     * Of these request codes, onActivityResult handles only this one.
     */
    private final int requestCodeEight = 8;
    private String logUrl = "http://m.portal.example/PhoneWebAPI/GetWPatrolLogByUserId";
    private final String changePicUrl = "http://m.portal.example/PhoneWebAPI/ChangePicForWP";
    String userId;
    String label;
    String logId;
    String status;
    Handler handler = new WPatrolLogHandler(this);
    public NfcActivityHelper nfcHelper = null;
    /**
     * Records whether NFC setup succeeded; the start and stop calls in onResume and onPause run
     * only when it is true.
     */
    public boolean nfcEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_wpatrollog);
        // Order matters: loadSettings needs webView from initViews and userId from initUrls, and
        // loadVoiceSetting needs the buttons found by initViews.
        initNfc();
        initUrls();
        initViews();
        loadVoiceSetting();
        loadSettings();
    }

    private void initUrls()
    {
        Bundle extras = getIntent().getExtras();
        // Throws when the intent has no extras at all; a missing key only leaves userId null.
        userId = extras.getString("UserId");
    }

    private void loadSettings()
    {
        webView.setWebViewClient(new WPatrolWebViewClient(this));
        String formatCurrentDate = dateFormat.format(new Date());
        // Example: userId "42" gives logUrl?UserId=42&t=<timestamp>; with no userId the request
        // sends UserId=0 instead.
        String url = userId != null ? logUrl + "?UserId=" + userId + "&t=" + formatCurrentDate :
                logUrl + "?t=" + formatCurrentDate + "&UserId=0";
        webView.loadUrl(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        String path;
        switch (requestCode)
        {
            case requestCodeEight:
                // -1 is Activity.RESULT_OK; any other result, including a cancelled picker, shows
                // the toast.
                if( resultCode == -1 )
                {
                    path = UriUtil.getPathFromUri( this, data.getData() );
                    try
                    {
                        File file = new File(path);
                        String fileName = file.getName();
                        if( fileName != null )
                        {
                            // Keeps the dot, so "photo.jpg" yields ".jpg"; for a name with no dot,
                            // lastIndexOf returns -1, substring throws, and the catch below skips
                            // the upload.
                            this.fileExtension = fileName.substring( fileName.lastIndexOf( "." ) );
                        }

                        // Decodes with sampling for an 800 by 400 target, then compresses the
                        // bitmap and writes it to a file named changebitmap.
                        Bitmap originBitmap = BitmapUtil.decodeSampledBitmap(path, 800, 400 );
                        bitmap = BitmapUtil.compressBitmap(originBitmap);
                        bitmapFile = BitmapUtil.saveBitmap(bitmap, "changebitmap");
                        if( bitmap != null )
                        {
                            Log.d("MainActivity", "bitmap不为空   ------- 开始上传");
                            // The task receives only the activity, so bitmap, bitmapFile and
                            // fileExtension must already be set when it starts.
                            new Thread(new PhotoUploadTask(WPatrolLogActivity.this)).start();
                        }
                        else
                        {
                            Log.d("MainActivity", "bitmap == null");
                            Toast.makeText(this,"取消选择", Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    Toast.makeText(this,"取消选择", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public Map<String, String> parseQuery(String url)
    {
        Map<String, String> map = new HashMap<String, String>();
        String query = extractQuery(url);
        if (query != null)
        {
            // Example: "a?x=1&y&z=2=3" gives {x=1, y="", z=2}; a part with several '=' keeps only
            // the text between the first two, and a repeated key keeps its last value.
            String[] paramStrings = query.split("[&]");
            for (String param : paramStrings)
            {
                String[] split = param.split("[=]");
                if (split.length > 1)
                {
                    map.put(split[0], split[1]);
                }
                else if (split[0] != "")
                {
                    map.put(split[0], "");
                }
            }
        }

        return map;
    }

    private String extractQuery(String url)
    {
        String trim = url.trim();
        // Only the text between the first and second '?' counts, so "p?a=1?b=2" returns "a=1"; a
        // URL with no '?' or nothing after it returns null, because split drops trailing empty
        // strings.
        String[] split = trim.split("[?]");

        if (!(trim.length() <= 1 || split.length <= 1 || split[1] == null))
        {
            return split[1];
        }

        return null;
    }

    @Override
    public void onClick(View v)
    {
        // The base class handles its click first; ids not matched below fall through to default.
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.wpatrol_iv_nfc:
                startActivity(new Intent(this, InspectionActivity.class).putExtra("UserId", userId));
                break;
            case R.id.wpatrol_iv_capture:
                Intent captureIntent = new Intent(this, CaptureforInp.class);
                Bundle captureBundle = new Bundle();
                captureBundle.putString("UserId", this.userId);
                captureIntent.putExtras(captureBundle);
                startActivity(captureIntent);
                // The capture and task tabs finish this screen, while the NFC tab leaves it on the
                // back stack.
                finish();
                break;
            case R.id.wpatrol_iv_patrol:
                // Reloads the current page rather than building a new URL with a fresh timestamp.
                if (webView != null)
                    webView.reload();
                break;
            case R.id.wpatrol_iv_task:
                Intent checkIntent = new Intent(this, CheckTaskActivity.class);
                Bundle checkBundle = new Bundle();
                checkBundle.putString("UserId", this.userId);
                checkIntent.putExtras(checkBundle);
                startActivity(checkIntent);
                finish();
                break;
            default:
                break;
        }
    }

    private void loadVoiceSetting()
    {
        nfcButton.setOnClickListener( this );
        captureButton.setOnClickListener( this );
        taskButton.setOnClickListener( this );
        patrolButton.setOnClickListener( this );
    }

    private void initViews()
    {
        webView = findViewById(R.id.wpatrollog_webview);
        titleView = findViewById(R.id.tv_Title);
        backButton = findViewById(R.id.imageView_backTV);
        backButton.setOnClickListener(new WPatrolCloseListener(this));
        titleView.setText("我的巡检");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);

        nfcButton = findViewById(R.id.wpatrol_iv_nfc);
        captureButton = findViewById(R.id.wpatrol_iv_capture);
        taskButton = findViewById(R.id.wpatrol_iv_task);
        patrolButton = findViewById(R.id.wpatrol_iv_patrol);
        patrolButton.setBackgroundResource(R.drawable.btn_tab_patrol_p2x);
    }


    private void initNfc()
    {
        nfcHelper = new NfcActivityHelper(this);
        // A false result shows the toast, and the start and stop calls in onResume and onPause are
        // then skipped.
        nfcEnabled = nfcHelper.setupForegroundDispatch();
        if(!nfcEnabled )
        {
            Toast.makeText(this, "您的NFC模块未打开，请打开", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(nfcEnabled)
        {
            // Paired with the stop call in onPause, so dispatch is switched on and off with this
            // screen's resume and pause.
            nfcHelper.startForegroundDispatch();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(nfcEnabled )
        {
            nfcHelper.stopForegroundDispatch();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        Log.d("MainActivity", "WPatrolActivity --> onDestory");
        // Frees the pixel memory of the uploaded bitmap; the null check covers visits where no
        // photo was chosen.
        if (null != this.bitmap) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
    }
}
