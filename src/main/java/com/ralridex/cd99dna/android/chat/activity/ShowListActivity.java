/*
 * Shows a grid of menu entries passed in through the intent as a serialized GetSecondMenu, and
 * acts on taps. A tap looks up the ShowList at that position in the same menu that backs the
 * adapter. A "get" action opens WebforCampusActivity with the action URL, a "post" action starts
 * ActionPostTask on a new thread, and any other action type does nothing. NFC foreground dispatch
 * is set up at creation and started and stopped with resume and pause.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.chat.GridMenuAdapter;
import com.ralridex.cd99dna.android.chy.entity.GetSecondMenu;
import com.ralridex.cd99dna.android.chy.entity.ShowList;

import app.nfc.NfcActivityHelper;

import java.util.Timer;

public class ShowListActivity extends MyBaseActivity {
    private TextView titleText;
    private ImageView backImage;
    private GridView gridView;
    private GetSecondMenu secondMenu;
    private GridMenuAdapter gridAdapter;
    private GridItemClickListener itemClickListener;

    /**
     * The last tapped entry. It is set on the UI thread before ActionPostTask starts.
     */
    ShowList selectedItem;

    private final int msgCode = 1;

    Handler handler = new ShowListHandler(this);

    public NfcActivityHelper nfcHelper = null;
    public boolean nfcOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showlist);

        // readMenuFromIntent must run before setGridAdapter because the adapter is built from
        // secondMenu. initViews must find gridView before the adapter and click listener
        // are set.
        initNfc();

        readMenuFromIntent();

        initViews();
        setGridAdapter();
        setGridItemClickListener();
    }

    private void setGridItemClickListener() {
        itemClickListener = new GridItemClickListener();
        gridView.setOnItemClickListener(itemClickListener);
    }

    private void setGridAdapter() {
        gridAdapter = new GridMenuAdapter(this, secondMenu);
        gridView.setAdapter(gridAdapter);
    }

    private void initViews() {

        titleText = findViewById(R.id.tv_Title);
        backImage = findViewById(R.id.imageView_backTV);
        backImage.setOnClickListener(new ShowListCloseListener(this));

        titleText.setText("校园通");
        gridView = findViewById(R.id.showlist_gridview);
    }

    /**
     * secondMenu stays null when the "GetSecondMenu" extra is missing, and setGridAdapter then
     * passes null to GridMenuAdapter.
     */
    private void readMenuFromIntent() {
        Intent intent = getIntent();
        secondMenu = (GetSecondMenu) intent.getSerializableExtra("GetSecondMenu");
    }

    private void initNfc() {
        nfcHelper = new NfcActivityHelper(this);
        nfcOpen = nfcHelper.setupForegroundDispatch();

        if (!nfcOpen) {
            Toast.makeText(this, "您的NFC模块未打开，请打开", Toast.LENGTH_SHORT).show();
        }
    }

    class GridItemClickListener implements AdapterView.OnItemClickListener {
        /**
         * Exposes the enclosing activity, because inside this listener the keyword this means the
         * listener itself.
         */
        final ShowListActivity activity = ShowListActivity.this;

        private GridItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position is used directly as an index into secondMenu.getList(), the same menu the
            // adapter was built from.
            selectedItem = (ShowList) secondMenu.getList().get(position);

            Log.d("MainActivity", "showList.getActionType() = " + selectedItem.getActionType());

            // The literal is compared first, so a null action type matches neither branch and the
            // tap is ignored.
            if ("get".equals(selectedItem.getActionType())) {
                Intent intent = new Intent(ShowListActivity.this, WebforCampusActivity.class);
                intent.putExtra("mGetURL", selectedItem.getActionUrl());
                startActivity(intent);
            } else if ("post".equals(selectedItem.getActionType())) {
                Log.d("MainActivity", "showList.getActionUrl() = " + selectedItem.getActionUrl());

                // The task is given the listener, not the activity. The listener's activity field
                // holds the enclosing activity.
                new Thread(new ActionPostTask(this)).start();
            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.nfcOpen) {
            this.nfcHelper.startForegroundDispatch();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.nfcOpen) {
            this.nfcHelper.stopForegroundDispatch();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.d("MainActivity", "ShowListActivity onDestroy");
    }

    /**
     * Plays the pass sound only when autoPlay is exactly "1". MusicStartTask is scheduled 100 ms
     * later on a new Timer. Any other value, null included, plays nothing.
     */
    void playSuccessSound(String autoPlay) {
        if ("1".equals(autoPlay)) {
            MediaPlayer mMediaPlayer = MediaPlayer.create(this, R.raw.pass);
            Timer timer = new Timer();
            timer.schedule(new MusicStartTask(this, mMediaPlayer), 100);
        }
    }

    /**
     * Holds five strings in public fields. code has a setter but no getter, so it can be read only
     * through the field.
     */
    public class ItemData {
        public String title;
        public String url;
        public String icon;
        public String remark;
        public String code;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
