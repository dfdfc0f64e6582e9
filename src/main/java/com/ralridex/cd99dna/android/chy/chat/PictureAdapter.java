/*
 * Shows the images of one folder in a selectable grid. Chosen pictures are kept as full paths in a
 * static list shared by every adapter instance and every PictureClickListener. bindView resets a
 * cell to its unselected look, starts loading the image and attaches a click listener that toggles
 * selection. It then reapplies the selected look if the path is already in the list.
 */
package com.ralridex.cd99dna.android.chy.chat;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.util.BaseListAdapter;
import com.ralridex.cd99dna.android.chy.util.ViewHolder;

import java.util.LinkedList;
import java.util.List;

public class PictureAdapter extends BaseListAdapter<String> {
	String folderPath;
	/**
	 * Static, so selections survive across adapter instances and folders until the list is
	 * cleared.
	 */
	public static List<String> selectedPictures = new LinkedList<>();
	public int maxSelectCount = 6;

	public PictureAdapter(Context context, List<String> data, int resource,
                          String folderPath, int maxCount) {
		super(context, data, resource);
		this.folderPath = folderPath;
		// Replaces the default of 6.
		this.maxSelectCount = maxCount;
	}

	@Override
	public void bindView(ViewHolder viewHolder, String item) {
		// Reset to the defaults first because cells are recycled; otherwise a cell could keep the
		// selected mark of its previous picture.
		viewHolder.setImageResource2(R.id.id_item_image,
				R.drawable.pictures_no);
		viewHolder.setImageResource2(R.id.id_item_select,
				R.drawable.picture_unselected);
		viewHolder.loadImage(R.id.id_item_image, folderPath + "/" + item);

		final ImageView pictureView = (ImageView) viewHolder
				.getView(R.id.id_item_image);
		final ImageView selectedMark = (ImageView) viewHolder
				.getView(R.id.id_item_select);

		pictureView.setColorFilter(null);
		pictureView.setOnClickListener(new PictureClickListener(this, item,
				selectedMark, pictureView));
		// 已经选择过的图片，显示出选择过的效果
		if (selectedPictures.contains(folderPath + "/" + item)) {
			selectedMark.setImageResource(R.drawable.pictures_selected);
			pictureView.setColorFilter(Color.parseColor("#77000000"));
		}
	}

}
