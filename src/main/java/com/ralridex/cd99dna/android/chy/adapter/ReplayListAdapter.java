/*
 * Fills replay_list_item rows from GetChatMessages rows: BaseListAdapter receives the list and the
 * layout, and bindView puts the user name into replay_item_tv_name. It also loads the row's image
 * URL into replay_item_iv through Glide, with pic_default as the placeholder.
 */
package com.ralridex.cd99dna.android.chy.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.entity.GetChatMessages;
import com.ralridex.cd99dna.android.chy.util.BaseListAdapter;
import com.ralridex.cd99dna.android.chy.util.ViewHolder;

import java.util.List;

/**
 * 转发时选择会话的列表: 头像和对方名字.
 */
public class ReplayListAdapter extends BaseListAdapter<GetChatMessages.RowsBean> {

	public ReplayListAdapter(Context context, List<GetChatMessages.RowsBean> chats) {
		super(context, chats, R.layout.replay_list_item);
	}

	@Override
	public void bindView(ViewHolder holder, GetChatMessages.RowsBean chat) {
		holder.setText2(R.id.replay_item_tv_name, chat.getUserName());
		// Glide ties each request to its target ImageView, so when a row view is reused, the new
		// load replaces the old one.
		Glide.with(context).load(chat.getImgUrl()).placeholder(R.drawable.pic_default)
				.into((ImageView) holder.getView(R.id.replay_item_iv));
	}
}
