/*
 * Opens a menu item's web page in a WebView and reacts to NFC tags scanned while the screen is in
 * front. onCreate sets up NFC dispatch, reads the intent extras and the device id, binds the title
 * and the back button, then configures the WebView and loads the item's URL; each step reads
 * fields set by the step before. resolveTagIntent sends NfcV tags to WebActivityNfcReader and, in
 * NFC mode "1", MIFARE Classic tags to WebActivityDnaFetcher, both on the inherited executor; any
 * other tag gets an error dialog. initNetwork stores a patrol record in the local database, and
 * loadVerifyPage parses a URL's query string into a lowercase map.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcV;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.nfc.NfcActivityHelper;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.db.DatabaseHelper;
import com.ralridex.cd99dna.android.chy.entity.DNAMenuItem;
import com.ralridex.cd99dna.android.chy.view.ErrorDialog;
import com.ralridex.cd99dna.android.chy.view.SaveDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebActivity extends MyIdentifyActivity
{
    private String nfcMode = null;
    private String nfcMethod = null;
    private String nfcUrl = null;
    ErrorDialog tipDialog;
    SaveDialog loadingDialog7;
    private TelephonyManager telephonyManager;
    DatabaseHelper dbHelper;
    SQLiteDatabase database;
    List<String> resultList;
    /**
     * Stored by initNetwork as the icsn column; this class never assigns it, so whatever sets it
     * must do so before initNetwork runs.
     */
    String icsn;
    String deviceId;
    String dnaBlock26;
    String dnaBlock27;
    String unusedValue;
    String tagDnaCode;
    String engineerUid;
    /**
     * onCreate swaps the host in this URL for the one saved in preferences.
     */
    String apiUrl = "http://192.168.1.136:8080/PhoneWebAPI/A";
    DNAMenuItem menuItem;
    WebView webView;
    private TextView titleView;
    private ImageView backButton;
    NfcV nfcV6;
    public Activity activity;

    private final String logTag = "MainActivity";
    private final int typeOne = 1;
    private final int typeTwo = 2;
    private final int typeThree = 3;
    private final int typeFour = 4;
    private final int typeFive = 5;
    Handler handler13 = new WebActivityHandler(this);
    public NfcActivityHelper nfcHelper = null;
    public boolean nfcEnabled3 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Uses the host stored in the private "server" preferences under a key equal to the
        // default host; when nothing is stored, the URL stays as it was.
        apiUrl = apiUrl.replace("192.168.1.136", getSharedPreferences("server", MODE_PRIVATE).getString("192.168.1.136", "192.168.1.136"));
        setContentView( R.layout.activity_web);

        // Order matters: loadVoiceSetting sets menuItem before loadSettings reads its name, and
        // loadSettings finds webView before initUrls configures and loads it.
        playNetworkErrorSound();
        loadVoiceSetting();
        loadSettings();
        initUrls();
    }

    private void initUrls()
    {
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setSupportZoom(true);
        this.webView.setWebViewClient( new WebActivityUrlClient(this) );

        // Only MaintenanceRecordList pages get their placeholder filled, so
        // "...PhoneCode=@phonecode" becomes "...PhoneCode=" plus the device id; every other URL
        // loads as given.
        if(this.menuItem.getURL().contains("MaintenanceRecordList"))
        {
            String replace = this.menuItem.getURL().replace("PhoneCode=@phonecode", "PhoneCode=" + this.deviceId);
            Log.d("MainActivity","replaceUrl = " + replace);
            this.webView.loadUrl( replace );
        }
        else
        {
            Log.d("MainActivity", this.menuItem.getURL());
            this.webView.loadUrl( this.menuItem.getURL() );
        }

    }

    private void loadSettings()
    {
        webView = findViewById(R.id.webView_webView);
        titleView = findViewById(R.id.tv_Title);
        backButton = findViewById(R.id.imageView_backTV);
        backButton.setOnClickListener(new WebActivityCloseListener(this));
        titleView.setText(menuItem.getName());
    }

    private void loadVoiceSetting()
    {
        Bundle extras = getIntent().getExtras();
        this.nfcMode = extras.getString("mWebForNFC");
        this.nfcMethod = extras.getString("mWebForMethod");
        this.nfcUrl = extras.getString("mWebForURL");
        this.engineerUid = extras.getString("engineerUid");
        this.telephonyManager = (TelephonyManager) getSystemService( TELEPHONY_SERVICE );
        // TelephonyManager.getDeviceId needs the READ_PHONE_STATE permission and can return null;
        // the value is used only to fill the maintenance URL.
        this.deviceId = this.telephonyManager.getDeviceId();
        // Must be present under "dna", because both the title and the URL come from this item.
        this.menuItem = (DNAMenuItem) extras.get("dna");
        Log.d("MainActivity", "dna.getURL() = " + this.menuItem.getURL());
    }


    @Override
    public void resolveTagIntent(Intent intent, Activity activity)
    {
        this.activity = activity;
        // Handles tech-discovered intents only; every other action is ignored.
        if(NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction()))
        {
            showProgressDialog("正在鉴定,请稍候...");
            dismissProgressDialog();

            Tag tag = (Tag)intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

            String[] techList = tag.getTechList();
            for (int i = 0; i < techList.length; i++)
            {
                System.out.println("a i is :" + techList[i]);
            }

            // NfcV is checked first, so a tag that also reports MIFARE Classic goes to the NfcV
            // reader.
            if (this.nfcHelper.hasNfcVTech(intent))
            {
                System.out.println("进入读取15693程序");
                executor.execute(new WebActivityNfcReader(this, tag, intent));

                return;
            }
            // MIFARE Classic is handled only when the mWebForNFC extra equals "1"; a null or
            // different mode falls through to the error dialog.
            if ((this.nfcHelper.hasMifareClassicTech(intent)) && ("1".equals(this.nfcMode))){
                System.out.println("进入读取14443程序");
                // Clears the static CD99DNAActivity flag before the fetch is queued.
                CD99DNAActivity.showToastOnResume = false;
                executor.execute(new WebActivityDnaFetcher(this, intent));

                return;
            }
            System.out.println("什么都不干");
            dismissProgressDialog();
            showLoadingDialog();
            loadingDialog.setMessageText("未检测到合法的Acme芯片");
            // Tapping outside cannot close the dialog; WebActivityActionListener handles the
            // confirm button.
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setPositiveButton("确定", new WebActivityActionListener(this));
            return;
        }
    }

    /**
     * Package-private so that helpers in the same package can call it; each call opens the
     * database and inserts one patrolinfo row with type 1 and the current time, and the insert's
     * result is not checked.
     */
    final void initNetwork()
    {
        this.dbHelper = new DatabaseHelper( this );
        this.database = (this.dbHelper.getWritableDatabase());
        ContentValues values = new ContentValues();
        values.put("icsn", icsn);
        values.put("userid", this.engineerUid);
        values.put("type", Integer.valueOf(1));
        values.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.hs").format(new Date()));
        this.database.insert("patrolinfo", null, values);
    }


    private String resolveHostIfNeeded(String str)
    {
        // Lowercasing here makes both the keys and the values in loadVerifyPage's map lowercase.
        str = str.trim().toLowerCase();
        String[] strArray2 = str.split("[?]");

        if((str.length() > 1) && (strArray2.length > 1) && (strArray2[1] != null))
        {
            return strArray2[1];
        }

        return null;
    }

    public Map<String, String> loadVerifyPage(String strUrl)
    {
        Map<String, String> map = new HashMap<>();
        String str = resolveHostIfNeeded(strUrl);

        if(str != null)
        {
           for(String str2 : str.split("[&]"))
           {
                String[] arrStr2 = str2.split("[=]");

                if(arrStr2.length > 1)
                {
                    map.put(arrStr2[0], arrStr2[1]);
                }
                else
                {
                    if( arrStr2[0] != "")
                    {
                        map.put(arrStr2[0], "");
                    }
                }
            }
        }
        return map;
    }

    private void playNetworkErrorSound()
    {
      nfcHelper = new NfcActivityHelper(this);
      // A false result shows the toast, and the start and stop calls in onResume and onPause are
      // then skipped.
      nfcEnabled3 = nfcHelper.setupForegroundDispatch();
      if(!nfcEnabled3 )
      {
            Toast.makeText(this, "您的NFC模块未打开，请打开", Toast.LENGTH_SHORT).show();
      }
    }

    @Override
    protected void onResume()
    {
      super.onResume();
      if(nfcEnabled3)
      {
          nfcHelper.startForegroundDispatch();
      }
    }

    @Override
    protected void onPause()
    {
      super.onPause();
      if(nfcEnabled3 )
      {
         nfcHelper.stopForegroundDispatch();
      }
    }

    @Override
    protected void onDestroy()
    {
      Log.d("MainActivity", "WebActivity onDestory");
      super.onDestroy();
    }
}
