/*
 * Shows the friend-request rows stored locally for the user named in the launching intent, and
 * lets that user search for someone else by id. onCreate opens the database and binds the views.
 * Every onResume reloads the list from the getaddfriendlist table and starts a
 * FetchAddFriendRunnable that repeats every five seconds. onPause cancels that task, so the
 * periodic fetch runs only while the screen is in the foreground. The add button passes the typed
 * id to a SearchUserRunnable on the scheduler's executor.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.chat.NewFriendAdapter;
import com.ralridex.cd99dna.android.chy.db.DatabaseHelper;
import com.ralridex.cd99dna.android.chy.entity.GetAddFriendList;
import com.ralridex.cd99dna.android.chy.util.Logger;
import com.ralridex.cd99dna.android.chy.util.Scheduler;
import com.ralridex.cd99dna.android.chy.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class NewFriendActivity extends MyIdentifyActivity implements View.OnClickListener {

    /**
     * A new adapter is built only on a load that finds rows; a load that finds none leaves any
     * earlier adapter on the ListView and just hides it.
     */
    NewFriendAdapter adapter;
    SQLiteDatabase database;
    Handler uiHandler = new Handler();
    String userId;

    private EditText uidInput;
    LinearLayout container;
    ListView listView;
    TextView newFriendTitle;
    TextView tipsText;

    /**
     * Holds the repeating fetch started in onResume, so that onPause can cancel the task it
     * belongs to.
     */
    private ScheduledFuture refreshTask;
    String visibleTag = "visiable";

    List<GetAddFriendList.RowsBean> friends;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friend);
        openDatabase();
        initViews();
    }

    /**
     * Reads every row whose UserId equals userId into new RowsBean objects, newest CreateTime
     * first. The list is rebuilt from nothing each time, so repeated resumes never add rows twice.
     * With zero rows both the container and the title are hidden; otherwise both are shown and a
     * fresh adapter is set.
     */
    private void loadFriendList() {
        Logger.log("NewFriendActivity initData mUserId : " + userId);
        // The id is bound as the ? argument of the where clause rather than joined into the SQL
        // text.
        String args[] = { userId };
        Cursor cursor = database.query("getaddfriendlist", null, "UserId=?", args, null, null, "CreateTime desc");
        Logger.log("NewFriend cursor.getCount: " + cursor.getCount());
        friends = new ArrayList<>();
        while (cursor.moveToNext()) {
            GetAddFriendList.RowsBean data = new GetAddFriendList.RowsBean();
            data.setUserId(cursor.getString(cursor.getColumnIndex("UserId")));
            data.setToUserId(cursor.getString(cursor.getColumnIndex("ToUserId")));
            data.setUserName(cursor.getString(cursor.getColumnIndex("UserName")));
            data.setImgUrl(cursor.getString(cursor.getColumnIndex("ImgUrl")));
            data.setContent(cursor.getString(cursor.getColumnIndex("Content")));
            data.setType(cursor.getString(cursor.getColumnIndex("Type")));
            data.setCreateTime(cursor.getString(cursor.getColumnIndex("CreateTime")));
            data.setMsgType(cursor.getString(cursor.getColumnIndex("MsgType")));
            data.setStatus(cursor.getString(cursor.getColumnIndex("Status")));
            friends.add(data);
        }
        // Every field has been copied out as a string by this point, so the rows no longer need
        // the cursor.
        cursor.close();
        Logger.log("NewFriend mDaas.size : " + friends.size());
        if (friends.size() == 0) {
            container.setVisibility(View.GONE);
            newFriendTitle.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
            newFriendTitle.setVisibility(View.VISIBLE);
            adapter = new NewFriendAdapter(NewFriendActivity.this, friends);
            listView.setAdapter(adapter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log("NewFriendActivity onResume");
        // The list is reloaded first so stored rows show at once; then the fetch starts with no
        // initial delay.
        loadFriendList();
        startRefreshTask();
    }

    private void startRefreshTask() {
        // The task runs at a fixed 5-second period starting at 0. The future is kept so the task
        // can be stopped later.
        refreshTask = Scheduler.scheduleRepeating(new FetchAddFriendRunnable(NewFriendActivity.this), 0, 5,
                TimeUnit.SECONDS);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing true interrupts a fetch that is already running. Without this call the task
        // keeps running after the screen leaves, still holding this activity.
        refreshTask.cancel(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Must run before onResume, because loadFriendList needs both database and userId, which is
     * read from the "UserId" extra.
     */
    private void openDatabase() {
        DatabaseHelper helper = new DatabaseHelper(this);
        database = helper.getWritableDatabase();
        userId = getIntent().getStringExtra("UserId");
    }

    private void initViews() {
        uidInput = findViewById(R.id.newfriend_et_uid);
        Button addBtn = findViewById(R.id.newfriend_btn_add);
        addBtn.setOnClickListener(this);
        ImageView backIv = findViewById(R.id.newfriend_iv_back);
        backIv.setOnClickListener(this);
        newFriendTitle = findViewById(R.id.newfriend_tv_newfriend);
        container = findViewById(R.id.newfriend_container);
        listView = findViewById(R.id.newfriend_listview);
        tipsText = findViewById(R.id.newfriend_tv_tips);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.newfriend_iv_back:
                finish();
                break;
            case R.id.newfriend_btn_add:
                final String toUid = uidInput.getText().toString();
                // Only a zero-length field is rejected with a hint toast. Input made only of
                // spaces still starts a search.
                if (TextUtils.isEmpty(toUid)) {
                    ToastUtil.show(NewFriendActivity.this, R.string.newfriend_add_tips);
                    return;
                }
                // The search is handed to the executor from Scheduler.getExecutor, so the click
                // handler returns without waiting for it.
                Scheduler.getExecutor().execute(new SearchUserRunnable(this, toUid));
                break;
            default:
                break;
        }
    }
	
	/**
	 * Left empty, so tag intents are ignored on this screen.
	 */
	@Override
    public void resolveTagIntent(Intent intent, Activity activity) {
		
	}
}
