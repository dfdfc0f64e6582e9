/*
 * Single-choice list of Template rows built on the platform's single-choice layout. The checked
 * row is fixed when the adapter is made and is never changed by clicks in this class.
 */
package com.ralridex.cd99dna.android.chy.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.ralridex.cd99dna.android.chy.entity.Template;

import java.util.List;

/**
 * Rows of an inspection's templates (TemplateActivity): each shows the template's content, the row
 * at the position chosen before (ChoiceItem) is checked.
 */
public class TemplateAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	/**
	 * Position of the checked row; a value outside 0..size-1, such as -1, leaves every row
	 * unchecked.
	 */
	private final int choiceItem;
	private final List<Template> templates;

	public TemplateAdapter(Context context, int choiceItem, List<Template> templates) {
		this.inflater = LayoutInflater.from(context);
		this.choiceItem = choiceItem;
		this.templates = templates;
	}

	@Override
	public int getCount() {
		return templates.size();
	}

	@Override
	public Object getItem(int position) {
		return templates.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; the cast holds because the single-choice layout's root
		// is a CheckedTextView.
		CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
				: inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false));
		row.setText(templates.get(position).getContent());
		row.setChecked(position == choiceItem);
		return row;
	}
}
