/*
 * Lists incoming friend requests and friend suggestions. Each row shows the name and message, an
 * avatar loaded with Glide, and one of three footers chosen by the item's status string. Status
 * "1" shows an accept button wired to AcceptFriendClickListener, "2" shows an add button wired to
 * AddFriendClickListener, and "3" shows a text hint; the listeners receive this adapter and the
 * row position. The constructor opens a writable database through DatabaseHelper and creates a
 * Handler, and both are kept in package-visible fields.
 */
package com.ralridex.cd99dna.android.chy.chat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.db.DatabaseHelper;
import com.ralridex.cd99dna.android.chy.entity.GetAddFriendList;

import java.util.List;

/**
 * 新朋友列表适配器
 *
 */
public class NewFriendAdapter extends BaseAdapter {
    Context context;
    List<GetAddFriendList.RowsBean> friends;
    SQLiteDatabase database;
    /**
     * Created when the adapter is constructed, so it is bound to the constructing thread's Looper;
     * constructing the adapter on a thread without a Looper throws.
     */
    Handler handler = new Handler();

    public NewFriendAdapter(Context context, List<GetAddFriendList.RowsBean> friends) {
        this.context = context;
        this.friends = friends;
        DatabaseHelper dbhelp = new DatabaseHelper(this.context);
        // getWritableDatabase opens or creates the database file, so constructing the adapter may
        // do disk work on the calling thread.
        this.database = dbhelp.getWritableDatabase();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows and getItem returns null, but getView indexes the list
        // directly.
        return friends != null ? friends.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return friends != null ? friends.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FriendViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new FriendViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.newfriend_item, null);
            viewHolder.acceptButton = (Button) convertView
                    .findViewById(R.id.newfriend_item_btn_accept);
            viewHolder.addButton = (Button) convertView
                    .findViewById(R.id.newfriend_item_btn_add);
            viewHolder.avatarView = (ImageView) convertView
                    .findViewById(R.id.newfriend_item_iv_pic);
            viewHolder.tipsView = (TextView) convertView
                    .findViewById(R.id.newfriend_item_tv_tips);
            viewHolder.usernameView = (TextView) convertView
                    .findViewById(R.id.newfriend_item_tv_username);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (FriendViewHolder) convertView.getTag();

        // The name and the message are joined with a newline into a single text view.
        viewHolder.usernameView.setText(friends.get(position).getUserName() + "\n" + friends.get(position).getContent());// 设置标题
        // 设置头像
        Glide.with(context).load(friends.get(position).getImgUrl()).placeholder(R.drawable.pic_default).centerCrop().into(viewHolder.avatarView);

        /* 设置底部按钮 */
        switch (friends.get(position).getStatus()) {
            case "1"://显示接收按钮
                viewHolder.acceptButton.setVisibility(View.VISIBLE);
                viewHolder.tipsView.setVisibility(View.GONE);
                viewHolder.addButton.setVisibility(View.GONE);
                // A new listener is attached on every bind. It replaces the listener from the
                // row's previous item, so clicks act on the current position.
                viewHolder.acceptButton.setOnClickListener(new AcceptFriendClickListener(this, position, viewHolder));
                break;
            case "2"://显示添加朋友提示
                viewHolder.acceptButton.setVisibility(View.GONE);
                viewHolder.tipsView.setVisibility(View.GONE);
                viewHolder.addButton.setVisibility(View.VISIBLE);
                // As with accept, the add listener is replaced on every bind.
                viewHolder.addButton.setOnClickListener(new AddFriendClickListener(this, position));
                break;
            case "3"://显示已添加好友提示
                viewHolder.acceptButton.setVisibility(View.GONE);
                viewHolder.tipsView.setVisibility(View.VISIBLE);
                // No listener is set here; both buttons are hidden, so their old listeners cannot
                // be clicked.
                viewHolder.addButton.setVisibility(View.GONE);
                break;
        }

        return convertView;
    }

    static class FriendViewHolder {
        ImageView avatarView;
        TextView usernameView;
        TextView tipsView;
        Button addButton;
        Button acceptButton;

        /**
         * The private constructor is still reachable from the enclosing adapter, which creates the
         * holders.
         */
        private FriendViewHolder() {}
    }
}
