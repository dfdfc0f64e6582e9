/*
 * Lets the user pick a contact to start a new chat with, reading the contact list from the local
 * database for the user id passed in. Rows whose ToUserId contains "Group" are dropped. The
 * remaining rows get an index letter and are sorted, then shown by FriendListAdapter. The side
 * letter bar appears only when at least one row was loaded, and touching a letter scrolls the list
 * and shows the letter in tipView. Picking a row returns that contact's ToUserId, name and image
 * URL as the activity result and closes the screen.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.chat.FriendListAdapter;
import com.ralridex.cd99dna.android.chy.contact.FriendComparator;
import com.ralridex.cd99dna.android.chy.contact.PinyinHelper;
import com.ralridex.cd99dna.android.chy.contact.SideBarView;
import com.ralridex.cd99dna.android.chy.db.DatabaseHelper;
import com.ralridex.cd99dna.android.chy.entity.GetAllFriend;
import com.ralridex.cd99dna.android.chy.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 创建新的聊天的界面
 *
 */
public class CreateNewChatActivity extends MyIdentifyActivity implements AdapterView.OnItemClickListener,
        SideBarView.OnLetterSelectListener {
    /**
     * The caller supplies the user id under this key, and only rows with a matching UserId column
     * are loaded.
     */
    public static String EXTRA_USER_ID_KEY = "userid";// 启动界面时传递的用户ID的key
    private ListView listView;
    private SQLiteDatabase database;
    private FriendListAdapter adapter;
    private String userId;
    private List<GetAllFriend.RowsBean> friends;
    /**
     * Hidden in initViews and made visible only after friends are loaded, so the letter callbacks
     * arrive only once the adapter exists.
     */
    private SideBarView sideBar;

    private TextView tipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_chat);
        // The views must be found before initData, because loading the friends writes into
        // listView and sideBar.
        initViews();
        initData();

    }

    private void initViews() {
        ImageView create_newchat_iv_back = findViewById(R.id.create_newchat_iv_back);
        create_newchat_iv_back.setOnClickListener(this);
        listView = findViewById(R.id.create_newchat_listview);

        listView.setOnItemClickListener(this);

        sideBar = findViewById(R.id.create_newchat_sidebarview);
        sideBar.setVisibility(View.GONE);
        tipView = findViewById(R.id.create_newchat_tip);
    }

    private void initData() {
        userId = getIntent().getStringExtra(EXTRA_USER_ID_KEY);

        database = new DatabaseHelper(this).getWritableDatabase();
        loadFriendsFromDb();

        sideBar.setOnLetterSelectListen(this);
    }

    //从数据库中拿取朋友列表
    private void loadFriendsFromDb() {
        Cursor cursor = database.query("getallfriend", null, "UserId=?", new String[]{userId}, null,
                null, null);
        Logger.debug("AddressFragment --->  setDatasFromLocal count : " + cursor.getCount());
        // With no matching rows, friends stays null, no adapter is set and the side bar stays
        // hidden.
        if (cursor.getCount() > 0) {
            friends = new ArrayList<>();

            while (cursor.moveToNext()) {
                GetAllFriend.RowsBean friend = new GetAllFriend.RowsBean();
                friend.setUserId(cursor.getString(cursor.getColumnIndex("UserId")));
                friend.setToUserId(cursor.getString(cursor.getColumnIndex("ToUserId")));
                friend.setUserName(cursor.getString(cursor.getColumnIndex("UserName")));
                friend.setImgUrl(cursor.getString(cursor.getColumnIndex("ImgUrl")));
                friend.setCreateTime(cursor.getString(cursor.getColumnIndex("CreateTime")));
                friend.setLogo(cursor.getString(cursor.getColumnIndex("Logo")));
                friends.add(friend);
            }

            // The loop runs from the end, so removing an entry never shifts an entry not yet
            // visited. With three entries, removing index 2 leaves indices 0 and 1 as they were.
            for (int i = friends.size() - 1; i >= 0; i--) {
                if (friends.get(i).getToUserId().contains("Group")) {

                    Logger.debug("remove : " + i + " " + friends.get(i).getUserId());
                    friends.remove(i);
                } else {

                    // The index letter is the first letter of the name's pinyin, in upper case.
                    // Anything outside A to Z, such as a digit, is filed under "#".
                    String letter = PinyinHelper.toPinyin(friends.get(i).getUserName())
                            .substring(0, 1).toUpperCase();
                    if (letter.matches("[A-Z]")) {
                        // 如果是A—Z之间的大写字母
                        friends.get(i).setLetter(letter);
                    } else {
                        friends.get(i).setLetter("#");
                    }
                }
            }
            // The adapter gets this same sorted list, so a list position is also an index into
            // friends, which onItemClick depends on.
            Collections.sort(friends, new FriendComparator());
            adapter = new FriendListAdapter(this);
            adapter.setFriends(friends);
            listView.setAdapter(adapter);
            sideBar.setVisibility(View.VISIBLE);
        }

        cursor.close();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent();
        // The position i indexes friends directly, and the caller reads the ToUserId, name and
        // image under the ReplayActivity extra keys.
        intent.putExtra(ReplayActivity.EXTRA_TO_USER_ID, friends.get(i).getToUserId());
        intent.putExtra(ReplayActivity.EXTRA_TO_USER_NAME, friends.get(i).getUserName());
        intent.putExtra(ReplayActivity.EXTRA_TO_USER_IMG, friends.get(i).getImgUrl());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.create_newchat_iv_back) {
            finish();
        }
    }

    @Override
    public void onTouchingLetterStart(String selectedLetter) {
        scrollToLetter(selectedLetter);
        tipView.setText(selectedLetter);
        // The tip shows the selected letter from the first touch until onTouchingLetterEnd hides
        // it.
        tipView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onTouchingLetter(String selectedLetter) {
        scrollToLetter(selectedLetter);
        tipView.setText(selectedLetter);
    }

    @Override
    public void onTouchingLetterEnd(String selectedLetter) {
        tipView.setVisibility(View.GONE);
    }

    //滚动到某一字母开头的朋友列表
    private void scrollToLetter(String letter) {
        int position = adapter.positionForLetter(letter);
        // A position of -1 means no friend is filed under the letter, and the list then stays
        // where it is.
        if (position != -1) {
            listView.setSelection(position);
        }
    }
}
