/*
 * Chat home screen. onCreate reads the logged-in name from the temp preferences, opens the
 * database, wires the header buttons to onClick, and builds both pages with the same UserId.
 * onResume syncs the friend list on the executor, then shows or hides the address tip on the main
 * thread through handler5. A code returned by the add-friend scanner is handled on the executor by
 * QrCodeHandler.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.chatsync.AddressFragment;
import com.ralridex.cd99dna.android.chy.chatsync.MessageFragment;
import com.ralridex.cd99dna.android.chy.db.DatabaseHelper;
import com.ralridex.cd99dna.android.chy.util.SharedPrefsUtil;

/**
 * 聊天主界面: 消息 (MessageFragment) 和 通讯录 (AddressFragment) 两页, 右上角弹出添加好友菜单.
 */
public class ChatActivity extends MyBaseActivity {

	/** 当前登录用户的 id, 添加好友页面使用 */
	static String sharedSummary;

	String userId;
	SQLiteDatabase database;
	MessageFragment messageFragment;
	AddressFragment contactFragment;
	ImageView chatTipsView, addressTipsView;
	String qrCode;
	/**
	 * Created on the UI thread, so work posted to it runs on the main thread; onResume uses it to
	 * change views from the executor.
	 */
	Handler handler5 = new Handler();
	private AddFriendsPopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		// A missing userName gives an empty string, which then also becomes the shared static and
		// the fragments' UserId.
		userId = getSharedPreferences("temp", MODE_PRIVATE).getString("userName", "");
		sharedSummary = userId;
		database = new DatabaseHelper(this).getWritableDatabase();

		chatTipsView = findViewById(R.id.chat_iv_message_tips);
		addressTipsView = findViewById(R.id.chat_iv_address_tips);
		findViewById(R.id.chat_iv_back).setOnClickListener(this);
		findViewById(R.id.chat_tv_message).setOnClickListener(this);
		findViewById(R.id.chat_tv_address).setOnClickListener(this);
		findViewById(R.id.chat_iv_add).setOnClickListener(this);

		Bundle args = new Bundle();
		args.putString("UserId", userId);
		messageFragment = new MessageFragment();
		messageFragment.setArguments(args);
		messageFragment.setUnreadListener(new ChatInputListener(this));
		contactFragment = new AddressFragment();
		// A copy of args, so the two fragments never share one Bundle object.
		contactFragment.setArguments(new Bundle(args));
		contactFragment.setNewFriendListener(new ChatVisibilityListener(this));
		// show replaces whatever is in main_container; the message page comes first.
		show(messageFragment);

		popupWindow = new AddFriendsPopupWindow(this);
		// User info is loaded on the executor so that onCreate does not block.
		executor.execute(new UserInfoLoader(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// Runs on the executor thread, so the sync may block; the flag is read only after
				// it returns.
				new AddFriendListSync(ChatActivity.this).run();
				// Views may only be changed on the main thread, hence the post to handler5.
				handler5.post(new Runnable() {
					@Override
					public void run() {
						// Any value other than 1, including a missing one, hides the tip.
						boolean flag = "1".equals(SharedPrefsUtil.getValue(ChatActivity.this, "AddFriend_Flag", ""));
						addressTipsView.setVisibility(flag ? View.VISIBLE : View.GONE);
					}
				});
			}
		});
	}

	private void show(Fragment fragment) {
		// replace removes the fragment currently in the container, so each tab switch tears down
		// the other page; commit is carried out later, not at once.
		getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_iv_back:
			finish();
			break;
		case R.id.chat_tv_message:
			show(messageFragment);
			break;
		case R.id.chat_tv_address:
			show(contactFragment);
			break;
		case R.id.chat_iv_add:
			popupWindow.toggle(v);
			break;
		default:
			break;
		}
	}

	/** CaptureforAddFriends 扫到的二维码以 resultCode 0 带回 qrCode */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == 0 && data != null && data.getStringExtra("qrCode") != null) {
			qrCode = data.getStringExtra("qrCode");
			// qrCode is set before the task is queued.
			executor.execute(new QrCodeHandler(this));
		}
	}
}
