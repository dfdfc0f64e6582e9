/*
 * Opens UserDetailActivity for the message at the captured position: it logs and copies the
 * message's ToUserId, ImgUrl and UserName into a GetAllFriend.RowsBean, then passes it with the
 * message's UserId and the adapter's visibility string. ChatMessageAdapter attaches it to the
 * error tip row.
 */
package com.ralridex.cd99dna.android.chy.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralridex.cd99dna.android.chat.activity.UserDetailActivity;
import com.ralridex.cd99dna.android.chy.entity.GetAllFriend;
import com.ralridex.cd99dna.android.chy.util.Logger;

class OpenUserDetailListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    final int position;

    OpenUserDetailListener(ChatMessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context,UserDetailActivity.class);
        Bundle bundle = new Bundle();
        Logger.info("好友UserId : " + adapter.messages.get(position).getToUserId());
        Logger.info("好友ImgUrl : " + adapter.messages.get(position).getImgUrl());
        Logger.info("好友Name   : " + adapter.messages.get(position).getUserName());
        Logger.info("当前登录UserId   : " + adapter.messages.get(position).getUserId());//当前登录的人id
        // The friend's id is taken from ToUserId, while the message's own UserId travels
        // separately under "UserId".
        GetAllFriend.RowsBean friend = new GetAllFriend.RowsBean();
        friend.setImgUrl(adapter.messages.get(position).getImgUrl());
        friend.setUserId(adapter.messages.get(position).getToUserId());
        friend.setUserName(adapter.messages.get(position).getUserName());

        bundle.putSerializable("user", friend);
        bundle.putString("UserId", adapter.messages.get(position).getUserId());//当前登录的人id
        // The key is spelled "visiable" and its value is the adapter's visibility string, so the
        // receiving screen must read that exact key.
        bundle.putString("visiable", adapter.visibility);
        intent.putExtras(bundle);
        adapter.context.startActivity(intent);
    }
}
