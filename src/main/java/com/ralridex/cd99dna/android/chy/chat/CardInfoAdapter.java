/*
 * Shows a list of CardInfoAdd entries as property/value rows, one row per list element, using the
 * view-holder pattern. The list is held by reference, so changes to it appear once the adapter is
 * told its data set changed.
 */
package com.ralridex.cd99dna.android.chy.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.entity.CardInfoAdd;

import java.util.List;

public class CardInfoAdapter extends BaseAdapter {

    private List<CardInfoAdd> cardInfos;

    private LayoutInflater inflater;

    private Context context;

    public CardInfoAdapter(Context context, List<CardInfoAdd> cardInfos) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.cardInfos = cardInfos;
    }

    @Override
    public int getCount() {
        // Throws if the adapter was constructed with a null list.
        return this.cardInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return this.cardInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardInfoViewHolder viewHolder = null;
        // A new row is inflated and its two text views are cached in a holder stored as the view's
        // tag. Recycled rows read the holder back instead of searching the view tree again.
        if (null == convertView) {
            convertView = this.inflater
                    .inflate(R.layout.style_engineerforcardinfoadd, null);
            viewHolder = new CardInfoViewHolder();
            viewHolder.propertyView = (TextView) convertView
                    .findViewById(R.id.style_engineerTv_Property);
            viewHolder.valueView = (TextView) convertView
                    .findViewById(R.id.style_engineerTv_Value);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CardInfoViewHolder) convertView.getTag();
        }
        // A colon is appended, so the property "Model" shows as "Model:".
        viewHolder.propertyView.setText(this.cardInfos.get(position)
                .getProperty() + ":");
        // Concatenating with "" turns any value into text; a null value shows as "null".
        viewHolder.valueView.setText(this.cardInfos.get(position).getValue()
                + "");

        return convertView;
    }

    public class CardInfoViewHolder {
        public TextView propertyView;
        public TextView valueView;
    }

}
