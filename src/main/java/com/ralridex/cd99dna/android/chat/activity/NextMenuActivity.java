package com.ralridex.cd99dna.android.chat.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.nfc.NfcActivityHelper;

import com.ralridex.cd99dna.android.chy.HttpHelper;
import com.ralridex.cd99dna.android.chy.MyApplication;
import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.chat.MenuAdapter;
import com.ralridex.cd99dna.android.chy.fetch.DataHolder;
import com.ralridex.cd99dna.android.chy.entity.DNAMenuItem;
import com.ralridex.cd99dna.android.chy.guide.GuideMainActivity;
import com.ralridex.cd99dna.android.chy.crypto.VersionParser;
import com.ralridex.cd99dna.android.chy.xml.model.Version;

import java.util.List;
import java.util.Map;

/**
 * The fields hold the extras from readExtras, which openMenuItem hands on to the next screen.
 */
public class NextMenuActivity extends MyBaseActivity {

    ListView menuList;
    DNAMenuItem menuItem;
    ProgressDialog progressDialog2;
    MenuAdapter menuAdapter;
    private String webForNfc = null;
    private String webForMethod = null;
    private String webForURL = null;
    DataHolder menuStore = new DataHolder();
    /**
     * Written from the background thread in checkStartVersion; set true only when the fetched
     * start version decrypts without error.
     */
    public boolean nfcOpened = false;

    private String engineerUid;


    List<Map<String, Version>> versionList;
    String startVersion, versionInfo, versionUrl;
    Handler mainHandler = new DialogMessageHandler(NextMenuActivity.this);
    Handler upgradeHandler = new UpgradeMessageHandler(NextMenuActivity.this);

    public NfcActivityHelper nfcHelper = null;
    public boolean nfcEnabled = false;
    private TextView titleView;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_next_menu);

        // The fetch runs on its own thread, so nfcOpened and startVersion may still be unset while
        // the rest of onCreate runs.
        new Thread(this::checkStartVersion).start();

        initNfc();

        // Must run before initViews, which reads menuItem's name for the title.
        readExtras();

        initViews();

        loadVersionInfo();

        loadMenu();


    }

    private void loadMenu() {
        menuList = findViewById(R.id.nextMenu_listView);
        menuList.setDivider(new ColorDrawable(Color.TRANSPARENT));
        // A transparent divider with a height of 15 pixels shows up as blank gaps between rows.
        menuList.setDividerHeight(15);

        // The adapter is built off the UI thread; menuList is configured first, so the runnable
        // gets a ready list view.
        new Thread(new InitMenuAdapterRunnable(this)).start();
    }

    private void initViews() {

        titleView = findViewById(R.id.tv_Title);
        backButton = findViewById(R.id.imageView_backTV);
        backButton.setOnClickListener(new NextMenuFinishClickListener(NextMenuActivity.this));
        titleView.setText(menuItem.getName());
    }

    private void readExtras() {
        // The launching intent must carry these keys, with "dna" holding a serialized DNAMenuItem,
        // or later steps fail on null.
        Bundle bundle = getIntent().getExtras();
        webForNfc = bundle.getString("mWebForNFC");
        webForMethod = bundle.getString("mWebForMethod");
        webForURL = bundle.getString("mWebForURL");
        menuItem = (DNAMenuItem) bundle.getSerializable("dna");
        engineerUid = bundle.getString("engineerUid");
    }

    // 检测程序起始版本
    private void checkStartVersion() {
        // 获得抓取到的数据
        String str = HttpHelper.fetchUrl(startVersionUrl);

        // A null result or an error marker from the fetch counts as failure, and the method
        // returns without decrypting.
        if (str == null || str == "Failto" || str.indexOf("HTTP Error") != -1) {
            nfcOpened = false;
            return;
        }
        try {
            // The fetched text is decrypted with the fixed key "android"; any exception resets
            // nfcOpened to false.
            startVersion = VersionParser.decrypt(str, "android");
            nfcOpened = true;
            System.out.println("startVersion is :" + startVersion);
        } catch (Exception e) {
            e.printStackTrace();
            nfcOpened = false;
        }
    }

    // 检测版本更新
    private void loadVersionInfo() {
        // The version file's address is the server URL string resource followed by a fixed path.
        versionUrl = resources.getString(R.string.serverurl) + "/Xml/version_server.xml";
        new Thread(new FetchVersionRunnable(this)).start();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (MyApplication.cacheKey != null) {
            Toast.makeText(this, MyApplication.cacheKey, Toast.LENGTH_SHORT).show();
            // Clearing the key makes the toast appear only once, not on every later restart.
            MyApplication.cacheKey = null;
        }
    }


    class MenuItemClickListener implements AdapterView.OnItemClickListener {
        final NextMenuActivity activity = NextMenuActivity.this;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            DNAMenuItem itemm = (DNAMenuItem) menuItem.getChild().get(position);

            // The "repaire" test comes first, so a phone URL that contains both "repaire" and
            // "check" opens EngineerActivity.
            if (itemm.getURL().startsWith("phone://")) {

                /* 打开 EngineerActivity */
                if (itemm.getURL().contains("repaire")) {
                    Intent intent = new Intent(NextMenuActivity.this, EngineerActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putString("engineerUid", engineerUid);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (itemm.getURL().contains("check")) {
                    // The dialog cannot be dismissed by touching outside it while
                    // LoadChildMenuRunnable runs on its own thread.
                    progressDialog2 = new ProgressDialog(NextMenuActivity.this);
                    progressDialog2.setTitle("正在检测升级，请稍候...");
                    progressDialog2.setCanceledOnTouchOutside(false);
                    progressDialog2.show();

                    new Thread(new LoadChildMenuRunnable(this)).start();
                } else if (itemm.getURL().contains("guide")) {
                    Intent intent = new Intent(NextMenuActivity.this, GuideMainActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(NextMenuActivity.this, "其他未知", Toast.LENGTH_SHORT).show();
                }

            } else if (itemm.getURL() != null && itemm.getChild().size() == 0) {
                openMenuItem(itemm, WebActivity.class);
            } else if ("".equals(itemm.getURL()) && itemm.getChild().size() > 0) {
                openMenuItem(itemm, NextMenuLocalActivity.class);
            }

        }
    }

    /* 打开子目录界面: NextMenuLocalActivity.class / Open Web View: WebActivity.class */
    public void openMenuItem(DNAMenuItem menuItem, Class<?> cls) {
        // The parameter shadows the menuItem field, so the tapped child, not the current item,
        // becomes the next screen's "dna" extra.
        Intent intent = new Intent(NextMenuActivity.this, cls);
        Bundle bundle = new Bundle();
        bundle.putString("mWebForNFC", webForNfc);
        bundle.putString("mWebForMethod", webForMethod);
        bundle.putString("mWebForURL", webForURL);
        bundle.putString("engineerUid", engineerUid);
        bundle.putSerializable("dna", menuItem);
        intent.putExtras(bundle);
        startActivity(intent);
    }



    private void initNfc() {
        nfcHelper = new NfcActivityHelper(this);

        // The return value decides whether onResume and onPause start and stop dispatch at all.
        nfcEnabled = nfcHelper.setupForegroundDispatch();
        if (nfcEnabled == false) {
            Toast.makeText(this, "您的NFC模块未打开，请打开", Toast.LENGTH_SHORT).show();
        }
    }

    // 在onResume中开启前台调度
    @Override
    protected void onResume() {
        super.onResume();
        if (nfcEnabled) {
            // Dispatch is started each time the activity returns to the foreground and stopped in
            // onPause, so it is active only while this screen is visible.
            nfcHelper.startForegroundDispatch();
        }
    }

    // 在onPause中停止前台调度
    @Override
    protected void onPause() {
        super.onPause();
        if (nfcEnabled) {
            nfcHelper.stopForegroundDispatch();
        }
    }

}
