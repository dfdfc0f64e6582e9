/*
 * Shows the user's conversations, read from the chatmessages table newest first by CreateTime, and
 * runs a ChatMessagesSyncTask through Scheduler from onResume until onPause cancels it. Tapping a
 * row marks that conversation read in the database and in memory, tells the UnreadListener once
 * the user's unread total reaches zero, and opens ChatDetailActivity for the pair.
 * onActivityCreated must run before a row can be clicked, because it sets database, messages and
 * adapter.
 */
package com.ralridex.cd99dna.android.chy.chatsync;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.chat.MessageAdapter;
import com.ralridex.cd99dna.android.chat.activity.ChatDetailActivity;
import com.ralridex.cd99dna.android.chy.db.DatabaseHelper;
import com.ralridex.cd99dna.android.chy.entity.GetChatMessages;
import com.ralridex.cd99dna.android.chy.util.Logger;
import com.ralridex.cd99dna.android.chy.util.Scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class MessageFragment extends Fragment implements AdapterView.OnItemClickListener {

    ListView listView;
    List<GetChatMessages.RowsBean> messages;
    MessageAdapter adapter;
    Context context;
    SQLiteDatabase database;
    String userId;
    Handler handler = new Handler();

    UnreadListener unreadListener;

    /**
     * Handle of the repeating sync; replaced on each onResume and cancelled in onPause, so the
     * task is scheduled only while the fragment is resumed.
     */
    private ScheduledFuture refreshFuture;

    /**
     * May stay null; onItemClick checks it before calling.
     */
    public void setUnreadListener (UnreadListener unreadListener){
        this.unreadListener = unreadListener;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getActivity();

        View view = inflater.inflate(R.layout.fragment_message,container,false);

        listView = view.findViewById(R.id.message_listview);

        listView.setOnItemClickListener(this);
        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle who = getArguments();
        userId = who.getString("UserId");
        Logger.debug("MessageFragment onActivityCreated mUserId : " + userId);
        database = new DatabaseHelper(getActivity()).getWritableDatabase();
        String[] values = new String[1];
        values[0] = userId;

        // Reads every stored row for userId, newest CreateTime first; with no rows the list is
        // empty but an adapter is still set.
        Cursor cursor = database.query("chatmessages", null, "UserId=?", values, null, null, "CreateTime desc");
        Logger.debug("db size : " + cursor.getCount());
        messages = new ArrayList<GetChatMessages.RowsBean>();
        while(cursor.moveToNext()){
            GetChatMessages.RowsBean rowsBean = new GetChatMessages.RowsBean();
            rowsBean.setUserId(cursor.getString(cursor.getColumnIndex("UserId")));
            rowsBean.setToUserId(cursor.getString(cursor.getColumnIndex("ToUserId")));
            rowsBean.setUserName(cursor.getString(cursor.getColumnIndex("UserName")));
            rowsBean.setImgUrl(cursor.getString(cursor.getColumnIndex("ImgUrl")));
            rowsBean.setContent(cursor.getString(cursor.getColumnIndex("Content")));
            rowsBean.setType(cursor.getInt(cursor.getColumnIndex("Type")));
            rowsBean.setCreateTime(cursor.getString(cursor.getColumnIndex("CreateTime")));
            rowsBean.setMsgType(cursor.getInt(cursor.getColumnIndex("MsgType")));
            rowsBean.setResponseUrl(cursor.getString(cursor.getColumnIndex("ResponseUrl")));
            rowsBean.setIsShow(cursor.getString(cursor.getColumnIndex("isShow")));
            rowsBean.setMessageCount(cursor.getInt(cursor.getColumnIndex("MessageCount")));
            messages.add(rowsBean);
        }
        cursor.close();
        adapter = new MessageAdapter(messages,context);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // No header views are added to this list, so the click position indexes messages directly.
        GetChatMessages.RowsBean rowsBean = messages.get(position);
        ContentValues cv = new ContentValues();
        cv.put("isShow", "1");
        cv.put("MessageCount", 0);
        String[] values = {rowsBean.getUserId(), rowsBean.getToUserId()};
        Logger.debug("rowsBean.getUserId() : " + rowsBean.getUserId());
        // Clears the unread count and sets isShow to "1" on every row for this UserId/ToUserId
        // pair. The in-memory row then gets the same change, so the list redraws without a reload.
        database.update("chatmessages", cv, "UserId=? and ToUserId=?", values);
        rowsBean.setMessageCount(0);
        rowsBean.setIsShow("1");
        adapter.notifyDataSetChanged();
        Logger.debug("MessageFragment 当前userid rowsBean.getUserId() : " + rowsBean.getUserId());
        Logger.debug("MessageFragment 好友userid rowsBean.getToUserId() : " + rowsBean.getToUserId());
        String[]selectionArgs = new String[1];
        selectionArgs[0] = rowsBean.getUserId();
        // Sums MessageCount over all of the user's conversations after the update. With counts 0,
        // 3 and 0 and the 3 just cleared, the sum is 0 and the listener gets true. If any
        // conversation still has unread messages, the listener is not called.
        Cursor cursor = database.rawQuery("select sum(MessageCount) from chatmessages where UserId=?",selectionArgs);
        if(cursor.moveToFirst()){
            int count = cursor.getInt(0);
            Logger.debug("count : " + count);
            if(count == 0){
                if(unreadListener != null){
                    unreadListener.onUnreadCountChanged(true);
                }
            }
        }
        cursor.close();


        Intent i = new Intent(context, ChatDetailActivity.class);
        i.putExtra("UserId", rowsBean.getUserId());
        i.putExtra("ToUserId", rowsBean.getToUserId());
        startActivity(i);
    }

    public interface UnreadListener{
        public void onUnreadCountChanged(boolean allRead);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("MessageFragment onResume()");

        // A fresh ChatMessagesSyncTask and future are created on every resume, with arguments 0
        // and 2 in seconds.
        refreshFuture = Scheduler.scheduleRepeating(new ChatMessagesSyncTask(this), 0L, 2L, TimeUnit.SECONDS);
    }



    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume always precedes onPause, so refreshFuture is set here; cancel(true) also
        // interrupts a sync that is running.
        refreshFuture.cancel(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }
}
