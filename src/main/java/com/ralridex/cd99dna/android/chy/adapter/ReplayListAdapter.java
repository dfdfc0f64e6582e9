package com.ralridex.cd99dna.android.chy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.entity.GetChatMessages;

import java.util.List;

/**
 * 转发时选择会话的列表: 头像和对方名字.
 */
public class ReplayListAdapter extends BaseAdapter {
	private final Context context;
	private final List<GetChatMessages.RowsBean> chats;

	public ReplayListAdapter(Context context, List<GetChatMessages.RowsBean> chats) {
		this.context = context;
		this.chats = chats;
	}

	@Override
	public int getCount() {
		return chats.size();
	}

	@Override
	public Object getItem(int position) {
		return chats.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.replay_list_item, parent, false);
		}
		GetChatMessages.RowsBean chat = chats.get(position);
		((TextView) convertView.findViewById(R.id.replay_item_tv_name)).setText(chat.getUserName());
		Glide.with(context).load(chat.getImgUrl()).placeholder(R.drawable.pic_default)
				.into((ImageView) convertView.findViewById(R.id.replay_item_iv));
		return convertView;
	}
}
