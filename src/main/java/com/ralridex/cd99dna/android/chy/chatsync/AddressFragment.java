/*
 * Lists the user's friends under a header that opens the new-friend screen and above a footer
 * showing the contact count, with a letter sidebar for jumping through the list. onActivityCreated
 * reads UserId from the arguments, opens the database, fills the list from the getallfriend table,
 * then submits a FriendFetchTask whose results are stored through saveFriends and shown by a
 * FriendListUpdater posted to handler. The friends, adapter and view fields are package-private
 * because those helper Runnables read and replace them. onResume can repeat the load and toggles
 * the new-friend tip from shared preferences; onPause cancels the pending fetch.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chat.activity.NewFriendActivity;
import com.ralridex.cd99dna.android.chat.activity.UserDetailActivity;
import com.ralridex.cd99dna.android.chy.chat.FriendListAdapter;
import com.ralridex.cd99dna.android.chy.contact.FriendComparator;
import com.ralridex.cd99dna.android.chy.contact.PinyinHelper;
import com.ralridex.cd99dna.android.chy.contact.SideBarView;
import com.ralridex.cd99dna.android.chy.db.DatabaseHelper;
import com.ralridex.cd99dna.android.chy.entity.GetAllFriend;
import com.ralridex.cd99dna.android.chy.util.Logger;
import com.ralridex.cd99dna.android.chy.util.Scheduler;
import com.ralridex.cd99dna.android.chy.util.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;

public class AddressFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener,SideBarView.OnLetterSelectListener {

    /**
     * Opened writable in onActivityCreated, and again in onResume when UserDetailActivity.sEnabled
     * is set; saveFriends and loadFriendsFromLocal both need it.
     */
    private SQLiteDatabase database;
    ListView listView;
    ImageView newFriendIcon;
    private ImageView newFriendTipView;
    TextView footerText;
    private View footerView;

    Context context;
    /**
     * Created with no Looper argument, so it binds to the thread that builds the fragment, and the
     * fetch task's UI work runs there.
     */
    Handler handler = new Handler();

    /*好友分类侧边栏部分*/
    private TextView tipView;
    SideBarView sideBarView;
    FriendListAdapter adapter;
    /*好友分类侧边栏部分*/

    List<GetAllFriend.RowsBean> friends;
    /**
     * Read from the "UserId" argument; it keys every getallfriend row read or written here and is
     * the only form field of the fetch request.
     */
    String userId;

    private NewFriendListener listener;

    /**
     * Set by each loadFriendsFromNetwork call; onActivityCreated sets it before the first onPause,
     * which cancels it.
     */
    private Future<?> loadFuture;

    /**
     * Replaces this user's stored friends: deletes every row keyed by userId, then inserts one row
     * per list item, with each friend's UserId going to the ToUserId column. An empty list just
     * clears the user's rows. FriendFetchTask calls this before it removes group ids, so group
     * rows are stored too.
     */
    void saveFriends(List<GetAllFriend.RowsBean> friends){
        String[] values = new String[1];
        values[0] = userId;
        database.delete("getallfriend", "UserId=?", values);
        for (int i = 0; i < friends.size(); i++) {
            ContentValues cv = new ContentValues();
            cv.put("UserId",userId);
            cv.put("ToUserId",friends.get(i).getUserId());
            cv.put("UserName",friends.get(i).getUserName());
            cv.put("Logo",friends.get(i).getLogo());
            cv.put("ImgUrl", friends.get(i).getImgUrl());
            cv.put("CreateTime", friends.get(i).getCreateTime());
            database.insert("getallfriend", null, cv);
        }
    }

    public interface NewFriendListener {
        public void onNewFriendClick();
    }

    public void setNewFriendListener(NewFriendListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug("AddressFragment onCreateView()");
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_address, container, false);
        listView = view.findViewById(R.id.listview);
        // 添加头部View 和 尾部View
        View headView = inflater.inflate(R.layout.fragment_address_head_newfriend,null);
        newFriendTipView = headView.findViewById(R.id.frg_address_head_newfriend_tips);
        newFriendIcon = headView.findViewById(R.id.frg_address_head_newfriend_iv);
        footerView = inflater.inflate(R.layout.fragment_address_foot,null);
        footerText = footerView.findViewById(R.id.frg_address_foot_tv);

        headView.setOnClickListener(this);
        footerView.setOnClickListener(this);
        listView.addHeaderView(headView);
        listView.addFooterView(footerView);

        listView.setOnItemClickListener(this);
        /*好友分类侧边栏部分*/
        sideBarView = view.findViewById(R.id.sidebarview);
        // Kept hidden until an adapter is set, because scrollToLetter calls adapter directly and a
        // GONE view receives no touches.
        sideBarView.setVisibility(View.GONE);
        tipView = view.findViewById(R.id.tip);
        /*好友分类侧边栏部分*/
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Logger.debug("AddressFragment onActivity()");

        userId = getArguments().getString("UserId");

        Logger.debug("AddressFragment onActivityCreated UserId : " + userId);

        database = new DatabaseHelper(getActivity()).getWritableDatabase();

        /*setAdapter*/
        loadFriendsFromLocal();
        // Stored rows are shown first, synchronously; the network fetch then replaces them from
        // the executor. Both depend on the userId and database set just above.
        loadFriendsFromNetwork();

        /*好友分类侧边栏部分*/
        sideBarView.setOnLetterSelectListen(this);
        /*好友分类侧边栏部分*/

    }

    private void loadFriendsFromNetwork() {
        loadFuture = Scheduler.getExecutor().submit(new FriendFetchTask(this));
    }

    /**
     * With no stored rows nothing changes: friends keeps its previous value, no adapter is set and
     * the sidebar stays hidden.
     */
    private void loadFriendsFromLocal() {
        String[] values = new String[1];
        values[0] = userId;
        Cursor cursor = database.query("getallfriend", null, "UserId=?", values, null, null, null);
        Logger.debug("AddressFragment --->  setDatasFromLocal count : " + cursor.getCount());
        if (cursor.getCount() > 0) {
            friends = new ArrayList<GetAllFriend.RowsBean>();
            while (cursor.moveToNext()) {
                GetAllFriend.RowsBean rb = new GetAllFriend.RowsBean();
                rb.setUserId(cursor.getString(cursor.getColumnIndex("ToUserId")));
                rb.setUserName(cursor.getString(cursor.getColumnIndex("UserName")));
                rb.setImgUrl(cursor.getString(cursor.getColumnIndex("ImgUrl")));
                rb.setCreateTime(cursor.getString(cursor.getColumnIndex("CreateTime")));
                rb.setLogo(cursor.getString(cursor.getColumnIndex("Logo")));
                friends.add(rb);
            }
            /*好友分类侧边栏部分*/
            for (int i = friends.size()-1; i >= 0; i--) {
                // Each friend gets an index letter from the first character of its pinyin,
                // upper-cased: a pinyin of "wang" gives "W", while one starting with "8" fails
                // [A-Z] and gets "#".
                String pinyin = PinyinHelper.toPinyin(friends.get(i).getUserName());
                Logger.debug("firstSpell : " + pinyin);
                String firstPinyin = pinyin.substring(0, 1).toUpperCase();
                if (firstPinyin.matches("[A-Z]")) {
                    friends.get(i).setLetter(firstPinyin);
                } else {
                    friends.get(i).setLetter("#");
                }
            }
            /*好友分类侧边栏部分*/

            if(friends != null){
                // For example, 12 stored rows give "12位联系人".
                footerText.setText(friends.size()+"位联系人");
            }
            //对好友列表进行排序
            Collections.sort(friends, new FriendComparator());
            // The list is sorted in place before the adapter receives it, so friends and the
            // adapter share the order onItemClick relies on.
            adapter = new FriendListAdapter(context);
            adapter.setFriends(friends);
            listView.setAdapter(adapter);

            sideBarView.setVisibility(View.VISIBLE);

        }
        cursor.close();
    }




    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("AddressFragment onResume()");

        // When UserDetailActivity.sEnabled is true, the whole onActivityCreated load is repeated:
        // database reopened, then disk and network refresh.
        if(UserDetailActivity.sEnabled){
            userId = getArguments().getString("UserId");
            Logger.debug("AddressFragment onActivityCreated UserId : " + userId);
            database = new DatabaseHelper(getActivity()).getWritableDatabase();
            loadFriendsFromLocal();
            loadFriendsFromNetwork();
        }
        // Only "1" means a pending add-friend tip; any other value, including the default "0",
        // resets the icon and hides the tip.
        String flag = (String) SharedPrefsUtil.getValue(context,"AddFriend_Flag","0");
        if("1".equals(flag)){
            Logger.debug("AddressFragment addfriend tips execute");
            Logger.debug("url : " + SharedPrefsUtil.getValue(context,"AddFriend_ImgUrl",""));
            newFriendTipView.setVisibility(View.VISIBLE);
            handler.post(new AddFriendTipLoader(this));
        }else{
            newFriendIcon.setImageResource(R.drawable.icon_addfriend);
            newFriendTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug("AddressFragment onPause()");
        // cancel(true) interrupts a fetch still running; a FriendListUpdater or toast it has
        // already posted to handler still runs.
        loadFuture.cancel(true);
    }



    /*好友分类侧边栏部分*/
    @Override
    public void onTouchingLetterStart(String s) {
        // The sidebar reports a letter on touch start, while moving and on release; the list jumps
        // on the first two and tipView shows the letter until release.
        scrollToLetter(s);
        tipView.setText(s);
        tipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTouchingLetter(String s) {
        scrollToLetter(s);
        tipView.setText(s);

    }

    @Override
    public void onTouchingLetterEnd(String s) {
        tipView.setVisibility(View.GONE);
    }

    private void scrollToLetter(String s) {
        // A result of -1 means no friend has that letter, and the list stays where it is.
        int position = adapter.positionForLetter(s);
        if (position != -1) {
            listView.setSelection(position);
        }
    }
    /*好友分类侧边栏部分*/

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // ListView positions count the header, so with one header the row at position 3 is friends
        // index 2.
        position = position - listView.getHeaderViewsCount();
        Intent i = new Intent(context, UserDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("user",friends.get(position));
        bundle.putString("UserId",userId);
        i.putExtras(bundle);
        startActivity(i);

    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug("AddressFragment onStop()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("AddressFragment onDestroy()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug("AddressFragment onDestroyView()");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.debug("AddressFragment onDetach()");
    }

    @Override
    public void onClick(View view) {
        // Only the header id is handled; any other id falls to default and does nothing.
        switch (view.getId()) {
            case R.id.frg_address_head_newfriend:
                String flag = (String) SharedPrefsUtil.getValue(context,"AddFriend_Flag","0");
                // The flag is cleared before notifying the listener, so later taps neither notify
                // again nor, after onResume, show the tip.
                if("1".equals(flag)){
                    SharedPrefsUtil.putValue(context,"AddFriend_Flag","0");
                    if(listener != null){
                        listener.onNewFriendClick();
                    }
                }

                Intent intent = new Intent(context,NewFriendActivity.class);
                intent.putExtra("UserId",userId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
