/*
 * Shows one conversation between userId and toUserId from local SQLite tables, and lets the user
 * send text, voice, pictures and video or long-press a message to reply or revoke it. onCreate
 * binds the views, opens the database, reads both ids from the launching Intent, then fills the
 * header and the newest ten messages into the messages list that the adapter also holds. onResume
 * starts a ChatMessageLoader task on Scheduler every two seconds and onPause cancels it, while
 * pull-to-refresh re-reads a window ten rows larger. Sends, uploads and revokes run as tasks on
 * Scheduler's executor, each given this activity.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.db.DatabaseHelper;
import com.ralridex.cd99dna.android.chy.chat.ChatMessageAdapter;
import com.ralridex.cd99dna.android.chy.chat.PictureAdapter;
import com.ralridex.cd99dna.android.chy.entity.GetChatMessages;
import com.ralridex.cd99dna.android.chy.util.Logger;
import com.ralridex.cd99dna.android.chy.util.Scheduler;
import com.ralridex.cd99dna.android.chy.util.TimeUtil;
import com.ralridex.cd99dna.android.chy.util.ToastUtil;
import com.ralridex.cd99dna.android.chy.view.RecordButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Serves as its own listener for clicks, pull-to-refresh, adapter long presses and finished
 * recordings, so these callbacks share the fields below (bottomHidden, voiceMode2, and the
 * selected message's content, messageId, createTime and messageType).
 */
public class ChatDetailActivity extends MyIdentifyActivity
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        ChatMessageAdapter.OnItemLongClickListener, RecordButton.OnFinishedRecordListener {

    /**
     * Opened writable in openDatabaseAndReadExtras and queried on the main thread by
     * loadChatHistory and onRefresh, so it must be opened before either of them runs.
     */
    SQLiteDatabase database;

    /**
     * 标题
     */
    private TextView nameTextView;

    /**
     * 聊天消息列表
     */
    RecyclerView recyclerView;
    /**
     * 聊天消息数据
     */
    List<GetChatMessages.RowsBean> messages;
    /**
     * 聊天消息的适配器
     */
    ChatMessageAdapter adapter;

    /**
     * 下拉刷新
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * 聊天内容
     */
    private String content;
    /**
     * 消息类型
     */
    private int messageType;

    /**
     * 聊天底部发送消息编辑框
     */
    EditText editText;
    /**
     * 语音/文字输入模式切换按钮
     */
    private ImageView modeButton;

    /**
     * 底部附加功能区容器
     */
    LinearLayout bottomContainer;
    /**
     * 语音容器
     */
    private LinearLayout voiceContainer;
    /**
     * 消息编辑区容器
     */
    LinearLayout messageContainer;
    /**
     * 编辑消息文本容器
     */
    private LinearLayout textContainer;

    /**
     * 多余项布局
     */
    Dialog moreDialog;

    /**
     * 自己的用户Id
     */
    String userId;
    /**
     * 对方的USerid
     */
    String toUserId;
    /**
     * 对方的用户图片
     */
    String imgUrl;
    /**
     * 用户名
     */
    String userName;

    /**
     * 选择相册请求码
     */
    private final int pickPicRequestCode = 7;
    /**
     * 视频请求码
     */
    private final int videoRequestCode = 8;

    /**
     * 线程调度器计划
     */
    private ScheduledFuture pollFuture;

    /**
     * 总页数
     */
    private int totalPages;
    /**
     * 当前页
     */
    private int currentPage;
    /**
     * 总的消息数
     */
    private int totalCount;
    /**
     * 主线程执行
     */
    Handler handler6 = new Handler();
    /**
     * 底部是否为隐藏
     */
    boolean bottomHidden = true;
    /**
     * 声音布局显示模式
     */
    private boolean voiceMode2 = false;

    /**
     * 每页条数
     */
    private int pageSize = 10;

    /**
     * 已加载的条数上限
     */
    private int loadLimit = 10;

    /**
     * 选中消息的Id
     */
    String messageId;

    /**
     * 选中消息的发送时间
     */
    private String createTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initViews binds the views (title, list, containers) that the
        // next two calls use, and openDatabaseAndReadExtras opens the database and reads userId and toUserId
        // before loadChatHistory queries with them.
        super.onCreate(savedInstanceState);
        // Must come before initViews, because every findViewById there looks inside this layout.
        setContentView(R.layout.activity_chat_detail);
        initViews();
        openDatabaseAndReadExtras();
        loadChatHistory();
    }

    /**
     * 初始化页面中的数据
     */
    private void loadChatHistory() {
        String selection = "ToUserId=?";
        String selectionArgs[] = {toUserId};
        // Fetches the header name and avatar from the conversation table for the other user's id.
        Cursor cursor = database.query("chatmessages", null, selection, selectionArgs, null, null, null);
        // When several rows match, the last row read wins. When none match, userName keeps its
        // earlier value, and the check below then falls back to the friend table.
        while (cursor.moveToNext()) {
            userName = cursor.getString(cursor.getColumnIndex("UserName"));
            imgUrl = cursor.getString(cursor.getColumnIndex("ImgUrl"));
        }
        cursor.close();
        // Treats both null and "" as missing, so a conversation row with an empty UserName also
        // falls through to the friend lookup.
        if (TextUtils.isEmpty(userName)) {
            //会话表中没有时从好友表查找
            String columns[] = {"UserName", "ImgUrl"};
            String[] selectionArgs2 = {toUserId};
            String selection2 = "ToUserId=?";
            Cursor cursor2 = database.query("getallfriend", columns, selection2, selectionArgs2, null, null, null);
            while (cursor2.moveToNext()) {
                userName = cursor2.getString(cursor2.getColumnIndex("UserName"));
                imgUrl = cursor2.getString(cursor2.getColumnIndex("ImgUrl"));
            }
            cursor2.close();
            Logger.log("ChatDetailActivty setData : 从好友表寻找的好友 UserName : " + userName);
            Logger.log("ChatDetailActivty setData : 从好友表寻找的好友 ImgUrl   : " + imgUrl);
        }
        Logger.log("ChatDetailActivity sqliteQuery UserName(好友的名字) : " + userName);
        Logger.log("ChatDetailActivity sqliteQuery ImgUrl(好友的ImgUrl) : " + imgUrl);
        Logger.log("ChatDetailActivity -----> mUserId(当前UserId)     : " + userId);
        Logger.log("ChatDetailActivity -----> mToUserId(好友的UserId) : " + toUserId);
        // May set null or empty text when neither table has the user.
        nameTextView.setText(userName);
        //数据库查询数据
        String selection3 = "UserId=? and ToUserId=?";
        String[] selectionArgs3 = {userId, toUserId};
        String orderBy = "CreateTime desc";
        // Ten is both pageSize and the starting value of loadLimit, so onRefresh's first load of
        // loadLimit + 10 rows takes in exactly one more page.
        String limit = "" + 10;
        // Newest-first with a LIMIT, which selects the most recent rows. They are flipped to
        // oldest-first further down.
        Cursor cursor3 = database.query("chatmessageslist", null, selection3, selectionArgs3, null, null, orderBy, limit);
        // Unlimited query run only to count every message between the two users. It is closed
        // right after getCount, and no rows are read.
        Cursor cursor4 = database.query("chatmessageslist", null, selection3, selectionArgs3, null, null, null);
        totalCount = cursor4.getCount();
        // Ceiling division. For example, 23 messages give (23 + 9) / 10 = 3 pages and 0 messages
        // give 0 pages. totalPages is assigned only here, so messages that arrive later do not
        // change it.
        totalPages = (totalCount + pageSize - 1) / pageSize;
        currentPage = 1;
        cursor4.close();
        messages = new ArrayList<GetChatMessages.RowsBean>();
        // Copies each row into a RowsBean by column name. A name that is not in the table makes
        // getColumnIndex return -1.
        while (cursor3.moveToNext()) {
            GetChatMessages.RowsBean rowBean = new GetChatMessages.RowsBean();
            rowBean.setUserId(cursor3.getString(cursor3.getColumnIndex("UserId")));
            rowBean.setToUserId(cursor3.getString(cursor3.getColumnIndex("ToUserId")));
            rowBean.setUserName(cursor3.getString(cursor3.getColumnIndex("UserName")));
            rowBean.setImgUrl(cursor3.getString(cursor3.getColumnIndex("ImgUrl")));
            rowBean.setContent(cursor3.getString(cursor3.getColumnIndex("Content")));
            rowBean.setType(cursor3.getInt(cursor3.getColumnIndex("Type")));
            rowBean.setCreateTime(cursor3.getString(cursor3.getColumnIndex("CreateTime")));
            rowBean.setMsgType(cursor3.getInt(cursor3.getColumnIndex("MsgType")));
            rowBean.setResponseUrl(cursor3.getString(cursor3.getColumnIndex("ResponseUrl")));
            rowBean.setIsComing(cursor3.getString(cursor3.getColumnIndex("isComing")));
            rowBean.setItemType(cursor3.getInt(cursor3.getColumnIndex("ItemType")));
            rowBean.setMessageId(cursor3.getString(cursor3.getColumnIndex("MessageId")));
            rowBean.setStatus(cursor3.getString(cursor3.getColumnIndex("Status")));
            rowBean.setLength(cursor3.getInt(cursor3.getColumnIndex("Length")));
            messages.add(rowBean);
        }
        cursor3.close();
        // Rows came back newest-first, for example t5, t4, t3, so reversing gives t1 … t5 for
        // display, with the newest at the bottom.
        Collections.reverse(messages);
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(this);
        linearLayoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager3);
        // The adapter keeps this same list instance, which onRefresh later clears and refills in
        // place instead of replacing.
        adapter = new ChatMessageAdapter(this, messages, toUserId);
        recyclerView.setAdapter(adapter);
        // Starts the view at the newest message.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        // Long presses then reach onItemLongClick with a position that indexes messages.
        adapter.setListener(this);
    }

    /**
     * 加载设置
     */
    private void openDatabaseAndReadExtras() {
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        database = databaseHelper.getWritableDatabase();

        //其他页面带来的数据
        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra, and that null then reaches the
        // selectionArgs of the later queries.
        userId = intent.getStringExtra("UserId");
        toUserId = intent.getStringExtra("ToUserId");
        nameTextView.setText(userName);
        Logger.log("ChatDetailActivity getData");
        Logger.log("mUserId   : " + userId);
        Logger.log("mToUserId : " + toUserId);
    }


    /**
     * Looks up every view by id and attaches the listeners. The activity handles most clicks
     * itself in onClick, and helper classes take the focus, text, touch and recycle events.
     */
    private void initViews() {
        //录制语音按钮
        RecordButton recordVoiceMessage = findViewById(R.id.chatdetail_container_btn);
        //点击录音按钮
        recordVoiceMessage.setOnClickRecordBtnListener(new RecordFinishListener(this));
        // When recording ends, onRecordFinished is called, which queues the voice upload.
        recordVoiceMessage.setOnFinishedRecordListener(this);
        //更多
        ImageView moreImage = findViewById(R.id.chatdetail_iv_more);
        moreImage.setOnClickListener(this);
        //pic
        ImageView pictureImage = findViewById(R.id.chatdetail_iv_pic);
        pictureImage.setOnClickListener(this);
        //video
        ImageView videoImage = findViewById(R.id.chatdetail_iv_video);
        videoImage.setOnClickListener(this);
        //输入模式切换按钮
        modeButton = findViewById(R.id.chatdetail_iv_PopUp);
        modeButton.setOnClickListener(this);
        //标题
        nameTextView = findViewById(R.id.chatdetail_tv_name);
        //回退按钮
        ImageView backImage = findViewById(R.id.chatdetail_iv_back);
        backImage.setOnClickListener(this);
        //聊天消息列表
        recyclerView = findViewById(R.id.chatdetail_rv);
        // Taps on the list go through onClick, whose common steps close the extras panel and move
        // focus off the edit box.
        recyclerView.setOnClickListener(this);
        recyclerView.setFocusableInTouchMode(true);
        //发送按钮
        Button sendButton = findViewById(R.id.chatdetail_btn_send);
        // The send button starts hidden. SendButtonToggleWatcher is given both this button and the
        // more button to act on as the text changes.
        sendButton.setVisibility(View.GONE);
        //聊天消息编辑框
        editText = findViewById(R.id.chatdetail_edittext_send);
        sendButton.setOnClickListener(this);
        editText.setOnFocusChangeListener(new InputFocusListener(this));
        editText.addTextChangedListener(new SendButtonToggleWatcher(this, sendButton, moreImage));
        //下拉刷新列表
        swipeRefreshLayout = findViewById(R.id.chatdetail_swiperefresh);
        // Same as the list: a tap on the refresh layout closes the extras panel and moves focus
        // away from the edit box.
        swipeRefreshLayout.setOnClickListener(this);
        swipeRefreshLayout.setFocusableInTouchMode(true);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.green, R.color.red, R.color.blue);
        //底部附加功能区容器
        bottomContainer = findViewById(R.id.chatdetail_container_bottom);
        //录音容器
        voiceContainer = findViewById(R.id.chatdetail_container_voice);
        //发送编辑框容器
        messageContainer = findViewById(R.id.chatdetail_container_message);
        textContainer = findViewById(R.id.chatdetail_container_text);
        // A touch listener on the editing area, set up with this activity.
        messageContainer.setOnTouchListener(new ChatTouchListener(this));
        // Called as message rows are recycled, and given this activity.
        recyclerView.setRecyclerListener(new StopAudioOnDetachListener(this));
    }

    /**
     * Two steps run before the switch for every click. Any view except the more button closes the
     * extras panel. Any view except the edit box moves focus to the message container and gives
     * the edit box its highlighted background.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.chatdetail_iv_more) {
            bottomContainer.setVisibility(View.GONE);
            bottomHidden = true;
        }
        if (v.getId() == R.id.chatdetail_edittext_send) {
            editText.setBackgroundResource(R.drawable.tool_view_input_green_back);
        } else {
            messageContainer.setFocusable(true);
            messageContainer.setFocusableInTouchMode(true);
            messageContainer.requestFocus();
            messageContainer.requestFocusFromTouch();
            editText.setBackgroundResource(R.drawable.tool_view_input_green_backhl);
        }
        switch (v.getId()) {
            case R.id.chatdetail_iv_back:
                finish();
                break;
            //点击弹出图标
            case R.id.chatdetail_iv_PopUp:
                // voiceMode2 is true while the voice container is showing. This branch goes back
                // to text mode, focuses the edit box and toggles the soft keyboard.
                if (voiceMode2) {
                    editText.setBackgroundResource(R.drawable.tool_view_input_green_back);
                    modeButton.setImageResource(R.drawable.chatting_setmode_msg_btn);
                    messageContainer.setVisibility(View.VISIBLE);
                    voiceContainer.setVisibility(View.GONE);
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    editText.requestFocusFromTouch();
                    InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    // Moving focus onto the text container first takes it off the edit box before
                    // the keyboard is hidden for voice mode.
                    textContainer.setFocusable(true);
                    textContainer.setFocusableInTouchMode(true);
                    textContainer.requestFocus();
                    textContainer.requestFocusFromTouch();
                    hideSoftKeyboard();
                    modeButton.setImageResource(R.drawable.chatting_setmode_voice_btn);
                    messageContainer.setVisibility(View.GONE);
                    voiceContainer.setVisibility(View.VISIBLE);
                    // Also closes the extras panel, so voice mode never shows both panels.
                    if (!bottomHidden) {
                        bottomContainer.setVisibility(View.GONE);
                        bottomHidden = true;
                    }
                }
                // Flipped after either branch, so every tap alternates between the two modes.
                voiceMode2 = !voiceMode2;
                break;
            case R.id.chatdetail_iv_more:
                // Opening the panel hides the keyboard and moves focus away from the edit box.
                // Closing it focuses the edit box again and toggles the keyboard.
                if (bottomHidden) {
                    bottomContainer.setVisibility(View.VISIBLE);
                    hideSoftKeyboard();
                    bottomHidden = false;
                    messageContainer.setFocusable(true);
                    messageContainer.setFocusableInTouchMode(true);
                    messageContainer.requestFocus();
                    messageContainer.requestFocusFromTouch();
                } else {
                    bottomContainer.setVisibility(View.GONE);
                    bottomHidden = true;
                    editText.setBackgroundResource(R.drawable.tool_view_input_green_back);
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    editText.requestFocusFromTouch();
                    InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            //点击发送消息
            case R.id.chatdetail_btn_send:
                // Empty text only shows a hint and nothing is sent. Whitespace-only text has a
                // nonzero length, so it is sent.
                if (editText.getText().toString().length() == 0) {
                    editText.setHint(R.string.chatdetail_send_tips);
                } else {
                    String message = editText.getText().toString();
                    // The text is read here on the main thread and passed by value, because the
                    // task runs on the executor thread.
                    Scheduler.getExecutor().execute(new SendTextMessageTask(this, message));
                }
                break;
            //选择图片
            case R.id.chatdetail_iv_pic:
                Intent intent = new Intent(this, MultiPicActivity.class);
                // Both extras are passed as strings. The selection result comes back to
                // onActivityResult under pickPicRequestCode.
                intent.putExtra("MaxPic", "6");
                intent.putExtra("Chat", "1");
                startActivityForResult(intent, pickPicRequestCode);
                break;
            //选择视频
            case R.id.chatdetail_iv_video:
                Intent intent2 = new Intent(this, ChatVideoActivity.class);
                startActivityForResult(intent2, videoRequestCode);
                break;
            //回复
            case R.id.chatdetail_dialog_replay:
                // Uses the messageType and content that onItemLongClick saved for the pressed
                // message.
                moreDialog.dismiss();
                Intent replayIntent = new Intent(this, ReplayActivity.class);
                replayIntent.putExtra(ReplayActivity.EXTRA_USER_ID, userId);
                replayIntent.putExtra(ReplayActivity.EXTRA_ITEM_TYPE, messageType);
                replayIntent.putExtra(ReplayActivity.EXTRA_ITEM_CONTENT, content);
                startActivity(replayIntent);
                break;
            //撤回
            case R.id.chatdetail_dialog_revoke:
                // createTime and the current time are both parsed with this pattern, and the age
                // is taken in whole seconds.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String currentDateTime = TimeUtil.getDateTime();
                try {
                    long millis = format.parse(createTime).getTime();
                    long currentMillis = format.parse(currentDateTime).getTime();
                    long duration = (currentMillis - millis) / 1000;
                    //发送时间超过2分钟的消息不能撤回
                    if (duration > 120) {
                        moreDialog.dismiss();
                        ToastUtil.show(this, "发送时间超过2分钟的消息不能撤回");
                        return;
                    }
                    // The request gets the activity, whose messageId field was set by
                    // onItemLongClick.
                    Scheduler.getExecutor().execute(new RevokeMessageRequest(this));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request codes are private final ints set from constants, which makes them
        // compile-time constants, so they can be case labels.
        switch (requestCode) {
            //  从相册中选择图片
            case pickPicRequestCode:
                if (resultCode == RESULT_OK) {
                    // The chosen pictures sit in the static PictureAdapter.selectedPictures list.
                    // An upload is queued only when that list is not empty.
                    if (PictureAdapter.selectedPictures.size() > 0) {
                        ToastUtil.show(this, "开始上传");
                        Scheduler.getExecutor().execute(new SendImagesRequest(this));
                    }
                }
                break;
            //发送视频
            case videoRequestCode:
                if (resultCode == RESULT_OK) {
                    ToastUtil.show(this, "开始上传");
                    // ChatVideoActivity is expected to return the recorded file's path under
                    // "file_path".
                    String videoPath = data.getStringExtra("file_path");
                    Scheduler.getExecutor().execute(new SendVideoRequest(this, videoPath));
                } else {
                    // Any result other than RESULT_OK, including a back-out, shows this toast.
                    ToastUtil.show(this, "Cancel");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the extras panel is open, Back only closes the panel. Skipping super here keeps
        // the press away from the activity's default Back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && !bottomHidden) {
            bottomContainer.setVisibility(View.GONE);
            bottomHidden = true;
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 定时执行消息加载任务
     */
    @Override
    protected void onResume() {
        super.onResume();
        Logger.log("ChatDetailActivity onResume()");
        // First run at once, then every 2 s. Each resume stores a new future, and onPause cancels
        // it, so one poller runs per visible period.
        pollFuture = Scheduler.scheduleRepeating(new ChatMessageLoader(this), 0, 2, TimeUnit.SECONDS);
    }

    @Override
    public void onRefresh() {
        // With 23 messages (3 pages), refreshes one to three each load ten more rows (20, 30, 40)
        // and raise currentPage to 4, so the fourth refresh disables pulling. With 0 messages the
        // first refresh disables it.
        if (currentPage > totalPages) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setEnabled(false);
            return;
        }
        // The full window of the newest loadLimit rows is re-read instead of fetching one page, so
        // the list is cleared and refilled completely.
        loadLimit += 10;
        String[] selectionArgs5 = {userId, toUserId};
        //按时间倒序取最近的 loadLimit 条
        String orderBy = "CreateTime desc";
        String limit = "" + loadLimit;
        Cursor cursor5 = database.query("chatmessageslist", null, "UserId=? and ToUserId=?", selectionArgs5, null, null, orderBy, limit);
        // Clearing the adapter's own list keeps the adapter and messages in step before
        // notifyDataSetChanged.
        messages.clear();
        Logger.log("size : " + cursor5.getCount());
        if (cursor5.getCount() == 0) {
            Toast.makeText(ChatDetailActivity.this, "数据为 0", Toast.LENGTH_SHORT).show();
        }
        while (cursor5.moveToNext()) {
            GetChatMessages.RowsBean rowBean = new GetChatMessages.RowsBean();
            rowBean.setUserId(cursor5.getString(cursor5.getColumnIndex("UserId")));
            rowBean.setToUserId(cursor5.getString(cursor5.getColumnIndex("ToUserId")));
            rowBean.setUserName(cursor5.getString(cursor5.getColumnIndex("UserName")));
            rowBean.setImgUrl(cursor5.getString(cursor5.getColumnIndex("ImgUrl")));
            rowBean.setContent(cursor5.getString(cursor5.getColumnIndex("Content")));
            rowBean.setType(cursor5.getInt(cursor5.getColumnIndex("Type")));
            rowBean.setCreateTime(cursor5.getString(cursor5.getColumnIndex("CreateTime")));
            rowBean.setMsgType(cursor5.getInt(cursor5.getColumnIndex("MsgType")));
            rowBean.setResponseUrl(cursor5.getString(cursor5.getColumnIndex("ResponseUrl")));
            rowBean.setIsComing(cursor5.getString(cursor5.getColumnIndex("isComing")));
            rowBean.setItemType(cursor5.getInt(cursor5.getColumnIndex("ItemType")));
            rowBean.setStatus(cursor5.getString(cursor5.getColumnIndex("Status")));
            rowBean.setLength(cursor5.getInt(cursor5.getColumnIndex("Length")));
            rowBean.setMessageId(cursor5.getString(cursor5.getColumnIndex("MessageId")));
            messages.add(rowBean);
        }
        cursor5.close();
        // Flipped to oldest-first, matching loadChatHistory.
        Collections.reverse(messages);
        swipeRefreshLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();
        // Moved forward only after a load, and compared with totalPages on the next pull.
        currentPage++;
    }

    @Override
    public void resolveTagIntent(Intent intent, Activity activity) {

    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftKeyboard() {
        View view = getWindow().peekDecorView();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for the window's decor view, whichever view has focus.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onRecordFinished(String mMediapath, long filePathLength) {
        // The recorded file's path goes to the voice-send task on the executor, off the main
        // thread.
        Scheduler.getExecutor().execute(new SendVoiceMessageTask(this, mMediapath));
    }


    @Override
    protected void onPause() {
        super.onPause();
        // cancel(true) also interrupts a loader run that is in progress. pollFuture is set in
        // onResume, which the lifecycle calls before onPause.
        pollFuture.cancel(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The adapter is created in loadChatHistory during onCreate, and this null check covers
        // the case where that never ran.
        if (adapter != null) {
            adapter.stopMediaPlayer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds a new dialog for each long press and saves the pressed message's content, id, send
     * time and mapped type in fields, because the dialog's click handling in onClick reads them
     * later.
     */
    @Override
    public void onItemLongClick(int position) {
        // position indexes the same list the adapter shows, so it picks the pressed row.
        GetChatMessages.RowsBean rowBean = messages.get(position);
        moreDialog = new Dialog(this, R.style.chatdetail_more_dialog);
        View inflate = LayoutInflater.from(this).inflate(R.layout.chatdetail_dialog_more, null, false);
        TextView textViewReplay = inflate.findViewById(R.id.chatdetail_dialog_replay);
        TextView textViewRevoke = inflate.findViewById(R.id.chatdetail_dialog_revoke);
        textViewReplay.setOnClickListener(this);
        textViewRevoke.setOnClickListener(this);
        //isComing 为 "0" 时不能撤回
        if ("0".equals(rowBean.getIsComing())) {
            textViewRevoke.setVisibility(View.GONE);
        }
        //语音消息 (类型 7, 8) 不能回复
        textViewReplay.setVisibility(7 == rowBean.getItemType() || 8 == rowBean.getItemType() ? View.GONE : View.VISIBLE);
        // Runs after the isComing check and sets the revoke option's visibility for every item
        // type: types 0, 1, 5 and 7 hide it, and all other types show it.
        switch (rowBean.getItemType()) {
            case 0:
            case 1:
            case 5:
            case 7:
                textViewRevoke.setVisibility(View.GONE);
                break;
            default:
                textViewRevoke.setVisibility(View.VISIBLE);
                break;
        }
        // Maps item types in pairs to the reply type: 0 and 2 give 1, 1 and 3 give 2, 5 and 6 give
        // 3. Any other type leaves messageType at its previous value, which starts at 0.
        if (rowBean.getItemType() == 0 || rowBean.getItemType() == 2) {
            messageType = 1;
        } else if (rowBean.getItemType() == 1 || rowBean.getItemType() == 3) {
            messageType = 2;
        } else if (rowBean.getItemType() == 5 || rowBean.getItemType() == 6) {
            messageType = 3;
        }
        content = rowBean.getContent();
        messageId = rowBean.getMessageId();
        createTime = rowBean.getCreateTime();
        Point outSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(outSize);
        // Sets the dialog to 85% of the screen width. For example, a 1080 px wide display gives
        // (int) 918.0 = 918 px.
        inflate.setMinimumWidth((int) (outSize.x * 0.85));
        moreDialog.setContentView(inflate);
        moreDialog.show();
    }
}
