/*
 * Binds chat conversation summaries to rows that show the sender name, the last message, its time,
 * an unread counter and an avatar. getView reuses recycled rows through a holder stored as the
 * view tag and caps the unread count for display. It hides the counter when the item's isShow flag
 * is "1" and loads the avatar with Glide, through UrlParamUtil.insertThumbSegment, with a default
 * placeholder.
 */
package com.ralridex.cd99dna.android.chy.chat;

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
import com.ralridex.cd99dna.android.chy.util.Logger;
import com.ralridex.cd99dna.android.chy.util.UrlParamUtil;

import java.util.List;

/**
 * 消息列表适配器
 *
 */
public class MessageAdapter extends BaseAdapter {
	private List<GetChatMessages.RowsBean> messages;
	private Context context;

	public MessageAdapter(List<GetChatMessages.RowsBean> messages, Context context) {
		this.messages = messages;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, but getItem and getView still index the list directly.
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder holder;
		if (convertView == null) {
			holder = new MessageViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.inflater_style_message, null);

			holder.avatarView = convertView.findViewById(R.id.message_style_imageview);
			holder.contentView = convertView.findViewById(R.id.message_style_tv_content);
			holder.dateView = convertView.findViewById(R.id.message_style_tv_date);
			holder.titleView = convertView.findViewById(R.id.message_style_tv_title);
			holder.countView = convertView.findViewById(R.id.message_style_tv_count);

			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}

		holder.titleView.setText(messages.get(position).getUserName());// 设置标题
		holder.contentView.setText(messages.get(position).getContent());//设置内容
		holder.dateView.setText(messages.get(position).getCreateTime());


		// Counts above 99 are shown as 99, so 150 unread reads "99" while 42 reads "42".
		int unread = messages.get(position).getMessageCount();
		/* 超过99，显示99 */
		unread = unread > 99 ? 99 : unread;
		holder.countView.setText(unread + "");

		// Visibility is set in both branches so a recycled row never keeps its old state. Any
		// value other than "1", such as "0", shows the counter. Calling equals on the flag throws
		// NullPointerException if isShow is null.
		if (messages.get(position).getIsShow().equals("1")){  //是否显示未读消息个数
			holder.countView.setVisibility(View.GONE);
		}else{
			holder.countView.setVisibility(View.VISIBLE);
		}

		// Logs each row's avatar URL every time the row is bound.
		Logger.log("error " + (messages.get(position).getImgUrl()));
		// 设置头像
		Glide.with(context).load(UrlParamUtil.insertThumbSegment(messages.get(position).getImgUrl())).placeholder(R.drawable.pic_default).centerCrop().into(holder.avatarView);

		return convertView;
	}

	/**
	 * A static nested class, so holders keep no reference to the adapter.
	 */
	private static class MessageViewHolder {
		ImageView avatarView;
		TextView titleView;
		TextView contentView;
		TextView dateView;
		TextView countView;
	}
}
