/*
 * Shows one contact's profile, passed in by the launching intent. From it the viewer can open a
 * chat, view the full avatar, send a friend request, or delete the contact through a popup at the
 * bottom of the screen. onCreate first reads the intent extras into fields, then binds the views
 * from those fields, then queues a FetchUserInfoTask on the shared executor. The "visiable" extra
 * switches the layout between a chat mode and a friend-request mode. Background tasks receive only
 * the activity reference.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.db.DatabaseHelper;
import com.ralridex.cd99dna.android.chy.entity.GetAllFriend;
import com.ralridex.cd99dna.android.chy.util.Logger;
import com.ralridex.cd99dna.android.chy.util.Scheduler;
import com.ralridex.cd99dna.android.chy.util.SharedPrefsUtil;
import com.ralridex.cd99dna.android.chy.util.UrlParamUtil;

public class UserDetailActivity extends MyIdentifyActivity implements View.OnClickListener
{
    Button addFriendButton;
    SQLiteDatabase database;
    /**
     * Text of the friend request, copied from contentEditText on the add-friend click before
     * AddFriendTask is queued, because the task is given only the activity.
     */
    String friendMessage;
    /**
     * Id of the logged-in user from the "UserId" extra, not the id of the profile being shown;
     * chat intents send it as the sender.
     */
    String userId;
    Button sendMsgButton;
    TextView nicknameView;
    TextView phoneView;
    EditText contentEditText;
    ImageView moreButton;
    TextView districtView;
    /**
     * Profile being shown, deserialized from the "user" extra; the view binding and the click
     * handlers dereference it.
     */
    GetAllFriend.RowsBean user;
    Handler handler12 = new Handler();
    /**
     * Created on the first tap of the more button and reused afterwards; bt_exit can only be
     * clicked once it exists.
     */
    private PopupWindow popupWindow;
    private String visibility;
    public static boolean sEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_user_detail);

        // Order matters: loadSettings fills user and visibility, which loadVoiceSetting reads, so
        // swapping these calls would dereference a null user.
        loadSettings();
        loadVoiceSetting();
        initUrls();
    }

    private void initUrls()
    {
        // Runs off the main thread, and the task gets nothing but this activity.
        Scheduler.getExecutor().execute(
                new FetchUserInfoTask(UserDetailActivity.this));
    }

    private void loadSettings()
    {
        database = new DatabaseHelper( this ).getWritableDatabase();

        // Assumes the intent carries extras; getExtras returns null otherwise, and the next line
        // then throws.
        Bundle extras = getIntent().getExtras();
        this.user = (GetAllFriend.RowsBean) extras.getSerializable("user");
        this.userId = extras.getString("UserId");
        this.visibility = extras.getString("visiable");
        Logger.debug( "UserDetailActivity -- > getData  当前登录UserId : " + this.userId );
    }

    private void loadVoiceSetting()
    {
        LinearLayout linearLayout = findViewById(R.id.userdetail_linear_container);
        addFriendButton = findViewById(R.id.userdetail_btn_addfriend);
        addFriendButton.setOnClickListener( this );
        contentEditText = findViewById(R.id.userdetail_et_content);
        // Prefills the request text with a fixed greeting followed by the saved UserName
        // preference, or by an empty name when none is stored.
        contentEditText.setText("我是 " + SharedPrefsUtil.getValue(this,"UserName", "").toString());

        ImageView imageView = findViewById(R.id.userdetail_iv_back);
        imageView.setOnClickListener( this );
        moreButton = findViewById(R.id.userdetail_more);
        moreButton.setOnClickListener( this );
        // An empty or missing "visiable" extra shows the more menu; any non-empty value hides it.
        int vis = TextUtils.isEmpty(visibility)?View.VISIBLE:View.GONE;
        moreButton.setVisibility(vis);

        TextView usernameTextView = findViewById(R.id.userdetail_tv_username);
        TextView idTextView = findViewById(R.id.userdetail_tv_userid);

        nicknameView = findViewById(R.id.userdetail_tv_nickname);
        districtView = findViewById(R.id.userdetail_tv_district);
        phoneView = findViewById(R.id.userdetail_tv_phone);

        ImageView iv = ((ImageView) findViewById(R.id.userdetail_iv));
        iv.setOnClickListener( this );
        // Loads the thumbnail form of the avatar URL and shows a default picture until it arrives;
        // tapping the image opens the unmodified URL instead.
        Glide.with(this).load(UrlParamUtil.insertThumbSegment(user.getImgUrl())).placeholder(R.drawable.pic_default).crossFade().into(iv);

        usernameTextView.setText(user.getUserName());
        idTextView.setText(user.getUserId());

        sendMsgButton = findViewById(R.id.userdetail_btn_sendmsg);
        sendMsgButton.setOnClickListener( this );

        // Same flag as above: a non-empty value reveals the request container and hides the chat
        // button, so request mode offers the request but not the chat.
        if (!TextUtils.isEmpty(this.visibility))
        {
            linearLayout.setVisibility(View.VISIBLE);
            sendMsgButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v)
    {
        // One listener serves this screen's views as well as the popup's bt_clear and bt_exit,
        // which initNetwork registers.
        switch (v.getId())
        {
            case R.id.userdetail_iv_back:
                this.finish();
                break;
            case R.id.userdetail_more:
                initNetwork();
                break;
            case R.id.userdetail_iv:
                Intent intent = new Intent(this, PicDetailActivity.class);
                intent.putExtra("url", user.getImgUrl());
                startActivity(intent);
                break;
            case R.id.userdetail_btn_sendmsg:
                Intent sendMessageIntent = new Intent(this, ChatDetailActivity.class);
                // UserId is the logged-in user and ToUserId is the profile being viewed.
                sendMessageIntent.putExtra("UserId", this.userId);
                sendMessageIntent.putExtra("ToUserId", user.getUserId());
                Logger.debug( "当前UserId : " + this.userId );
                Logger.debug( "好友UserId : " + user.getUserId() );
                startActivity(sendMessageIntent);
                break;
            case R.id.userdetail_btn_addfriend:

                    this.friendMessage = contentEditText.getText().toString();
                    // Disabled before queuing so repeated taps cannot queue a second request;
                    // nothing in this class enables it again.
                    addFriendButton.setEnabled(false);

                    Logger.debug( "当前登录UserId : " + this.userId);
                    Logger.debug( "当前好友UserId : " + user.getUserId());
                    Scheduler.getExecutor().execute(
                            new AddFriendTask(UserDetailActivity.this));

                break;
            case R.id.bt_clear:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.userdetail_tips);
                builder.setMessage(R.string.userdetail_delete);
                // Deleting needs a confirmation; both dialog listeners receive this activity to
                // act on.
                builder.setPositiveButton(
                        R.string.userdetail_ok, new DeleteFriendConfirmListener(this));
                builder.setNegativeButton(
                        R.string.userdetail_cancel, new UserDetailDismissListener(this));
                builder.show();
                break;
            case R.id.bt_exit:
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    private void initNetwork()
    {
        LinearLayout popupLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.chat_popmenu, null);
        TextView clearButton = popupLayout.findViewById(R.id.bt_clear);
        TextView exitButton = popupLayout.findViewById(R.id.bt_exit);
        clearButton.setOnClickListener( this );
        exitButton.setOnClickListener( this );
        if (null ==  popupWindow)
        {
            popupWindow = new PopupWindow(this);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setContentView(popupLayout);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the menu spans the full width and is
            // as tall as its content.
            popupWindow.setWidth(-1);
            popupWindow.setHeight(-2);
            popupWindow.setAnimationStyle(R.style.popuStyle);

        }
        // Uses moreButton only to find the window, and pins the popup to the bottom edge with no
        // offset.
        popupWindow.showAtLocation(this.moreButton, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

    }

    @Override
    public void resolveTagIntent(Intent intent, Activity activity) {

    }

}
