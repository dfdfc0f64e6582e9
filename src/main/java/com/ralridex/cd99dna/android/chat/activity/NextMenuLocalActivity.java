/*
 * Shows the sub-items of a menu item passed in the "dna" extra; this is the screen that
 * NextMenuActivity.openMenuItem opens for an item with an empty URL. onCreate prepares NFC
 * foreground dispatch, reads the item, sets the title from it, styles the list, and only then
 * builds the adapter on a new thread given this activity. A tap on a child that has a URL and no
 * sub-items opens WebActivity and passes on the engineer id this screen received. The other
 * matched cases only show a toast.
 */
package com.ralridex.cd99dna.android.chat.activity;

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

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.chat.MenuAdapter;
import com.ralridex.cd99dna.android.chy.entity.DNAMenuItem;

public class NextMenuLocalActivity extends MyBaseActivity {

    ListView menuList;
    DNAMenuItem menuItem;

    MenuAdapter menuAdapter;

    Handler itemHandler = new LocalMenuMessageHandler(NextMenuLocalActivity.this);

    // nfc相关
    public NfcActivityHelper nfcHelper = null;
    /**
     * Set once from setupForegroundDispatch. It decides whether the start and stop calls in
     * onResume and onPause run.
     */
    public boolean nfcEnabled = false;
    private TextView titleView;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_next_local);

        initNfc();

        // Must come before initViews, which reads menuItem for the title.
        readExtras();

        initViews();

        initList();

        // initList has already bound menuList by the time this adapter thread starts.
        loadMenu();
    }

    private void loadMenu() {

        new Thread(new InitLocalMenuAdapterRunnable(NextMenuLocalActivity.this)).start();
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_Title);
        backButton = findViewById(R.id.imageView_backTV);
        backButton.setOnClickListener(new LocalFinishClickListener(NextMenuLocalActivity.this));

        titleView.setText(menuItem.getName());
    }

    private void readExtras() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // Only the menu item is read here. The engineer id is read later, straight from the
        // intent, in openMenuItem.
        menuItem = (DNAMenuItem) bundle.get("dna");
    }

    private void initList() {
        menuList = findViewById(R.id.childLocal_listView);
        menuList.setDivider(new ColorDrawable(Color.TRANSPARENT));
        menuList.setDividerHeight(15);
    }

    /**
     * Tests the tapped child in order. An empty URL with no sub-items shows "Local". A non-null
     * URL with no sub-items, or a null sub-item list, opens WebActivity. When the parent item's
     * URL is empty and the child has sub-items, "Next" is shown. Because the first test catches
     * empty URLs with empty child lists, those never reach WebActivity.
     */
    class LocalItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            DNAMenuItem itemm = (DNAMenuItem) menuItem.getChild().get(position);
            if ("".equals(itemm.getURL()) && itemm.getChild().size() == 0) {
                Toast.makeText(NextMenuLocalActivity.this, "Local", Toast.LENGTH_SHORT).show();
            } else if (itemm.getURL() != null && (itemm.getChild() == null || itemm.getChild().size() == 0)) {
                openMenuItem(itemm, WebActivity.class);
            } else if ("".equals(menuItem.getURL()) && itemm.getChild().size() > 0) {
                Toast.makeText(NextMenuLocalActivity.this, "Next", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /* Open Web View: WebActivity.class */
    public void openMenuItem(DNAMenuItem menuItem, Class<?> cls) {
        // Only the engineer id and the item are passed on. The web-setting keys that
        // NextMenuActivity forwards are not set here.
        Intent intent = new Intent(NextMenuLocalActivity.this, cls);
        Bundle bundle = new Bundle();
        bundle.putString("engineerUid", getIntent().getStringExtra("engineerUid"));
        bundle.putSerializable("dna", menuItem);
        intent.putExtras(bundle);
        startActivity(intent);
    }



    private void initNfc() {
        nfcHelper = new NfcActivityHelper(this);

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
