/*
 * Backs a contact list: setFriends copies the given friends into the adapter's own list, and
 * getView reuses inflated rows through a tag holder, loading a thumbnail avatar and the name. A
 * letter header appears only on the first row of each letter group, and never for the "@" group.
 * positionForLetter returns the first row whose letter starts with a given character, or -1.
 */
package com.ralridex.cd99dna.android.chy.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.contact.PinyinHelper;
import com.ralridex.cd99dna.android.chy.entity.GetAllFriend;
import com.ralridex.cd99dna.android.chy.util.UrlParamUtil;

import java.util.ArrayList;
import java.util.List;

public class FriendListAdapter extends BaseAdapter {
    private ArrayList<GetAllFriend.RowsBean> friends;
    private Context context;

    public FriendListAdapter(Context context) {
        this.context = context;
        friends = new ArrayList<>();
    }

    /**
     * The list is cleared and refilled but notifyDataSetChanged is not called here, so the caller
     * must trigger a refresh.
     */
    public void setFriends(List<GetAllFriend.RowsBean> list) {
        friends.clear();
        friends.addAll(list);
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FriendViewHolder viewHolder = null;
        // Rows are inflated only when no recycled view is given; recycled rows bring their holder
        // back through the tag.
        if(convertView == null){
            viewHolder = new FriendViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.contact_item, null);
            viewHolder.letterText = convertView.findViewById(R.id.contact_item_title);
            viewHolder.nameText = convertView.findViewById(R.id.contact_item_name);
            viewHolder.layout = convertView.findViewById(R.id.contact_item_layout);
            viewHolder.avatar = convertView.findViewById(R.id.contact_item_iv);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (FriendViewHolder) convertView.getTag();
        }
        // The avatar URL goes through UrlParamUtil.insertThumbSegment before Glide loads it.
        Glide.with(context).load(UrlParamUtil.insertThumbSegment(friends.get(position).getImgUrl())).placeholder(R.drawable.pic_default).crossFade().into(viewHolder.avatar);
        viewHolder.nameText.setText(friends.get(position).getUserName());
        // A header shows when this row is the first of its group, e.g. rows 3 and 4 both with
        // letter "b" give a header "B" on row 3 only.
        if(position == firstPositionOfLetterAt(position) && !friends.get(position).getLetter().equals("@")){
            viewHolder.letterText.setVisibility(View.VISIBLE);
            viewHolder.letterText.setText(friends.get(position).getLetter().toUpperCase());
        }else{
            viewHolder.letterText.setVisibility(View.GONE);
        }
        return convertView;
    }

    // 某个Item位于其所属Group的第一位
    private int firstPositionOfLetterAt(int position) {
        // The group code comes from PinyinHelper.firstLetterCode of the uppercased first letter
        // and is compared with each row's raw first letter; the scan is linear per call and
        // returns -1 when nothing matches.
        int groupId = PinyinHelper.firstLetterCode(friends.get(position).getLetter().toUpperCase().charAt(0));
        for (int i = 0, size = friends.size(); i < size; i++) {
            if(groupId == friends.get(i).getLetter().charAt(0)){
                return i;
            }
        }
        return -1;
    }

    /**
     * The comparison uses only the first character and is case-sensitive, so "a" and "A" find
     * different rows.
     */
    public int positionForLetter(String letter) {
        for (int i = 0, size = friends.size(); i < size; i++) {
            if(letter.charAt(0) == friends.get(i).getLetter().charAt(0)){
                return i;
            }
        }
        return -1;
    }


    private static class FriendViewHolder{
        TextView letterText;
        TextView nameText;
        LinearLayout layout;
        ImageView avatar;
    }
}
