/*
 * Binds a list of CardRecord entries to rows of six text fields: customer, fix date, fix address,
 * fault description, fix method and fix status. getView inflates a row only when no recycled view
 * is offered, caching the text views in a RecordViewHolder kept as the view's tag. It then writes
 * every field for the current position. Because all six fields are rewritten each time, a recycled
 * row never shows values from the item it held before.
 */
package com.ralridex.cd99dna.android.chy.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.entity.CardRecord;

import java.util.List;

public class CardRecordAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<CardRecord> recordList;
	private Context context;

	public CardRecordAdapter(Context context, List<CardRecord> recordList) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.recordList = recordList;
	}

	@Override
	public int getCount() {

		// The list is held by reference and must not be null.
		return this.recordList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return this.recordList.get(position);
	}

	@Override
	public long getItemId(int position) {
	
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordViewHolder rViewHolder = null;
		// View lookups run once per inflated row; the holder lets recycled rows skip them.
		if (convertView == null) {
			convertView = this.inflater.inflate(
					R.layout.style_repairrecord, null);
			rViewHolder = new RecordViewHolder();
			rViewHolder.rootLayout = convertView.findViewById(R.id.mlinearLayout);
			rViewHolder.customerView = (TextView) convertView
					.findViewById(R.id.eng_tv_Customer);
			rViewHolder.fixDateView = (TextView) convertView
					.findViewById(R.id.eng_tv_FixDate);
			rViewHolder.fixAddressView = (TextView) convertView
					.findViewById(R.id.eng_tv_FixAddress);
			rViewHolder.faultDescView = (TextView) convertView
					.findViewById(R.id.eng_tv_FaultDesc);
			rViewHolder.fixMethodView = (TextView) convertView
					.findViewById(R.id.eng_tv_FixMethod);
			rViewHolder.fixStatusView = (TextView) convertView
					.findViewById(R.id.eng_tv_FixStatus);
			convertView.setTag(rViewHolder);
		} else {
			rViewHolder = (RecordViewHolder) convertView.getTag();
		}
		// Prefixing "" converts each getter's result to text, so a null field appears as "null"
		// and a number appears as its digits.
		rViewHolder.fixDateView.setText(""
				+ this.recordList.get(position).getFixDate());
		rViewHolder.fixMethodView.setText(""
				+ this.recordList.get(position).getFixMethod());
		rViewHolder.fixAddressView.setText(""
				+ this.recordList.get(position).getFixAddress());
		rViewHolder.customerView.setText(""
				+ this.recordList.get(position).getCustomer());
		rViewHolder.faultDescView.setText(""
				+ this.recordList.get(position).getFaultDesc());
		rViewHolder.fixStatusView.setText(""
				+ this.recordList.get(position).getFixStatus());
		return convertView;
	}

	/**
	 * A non-static inner class, so each holder keeps a reference to its adapter.
	 */
	public class RecordViewHolder {
		public TextView fixDateView;
		public TextView fixMethodView;
		public TextView fixAddressView;
		public TextView customerView;
		public TextView faultDescView;
		public TextView fixStatusView;
		public LinearLayout rootLayout;
	}

}
