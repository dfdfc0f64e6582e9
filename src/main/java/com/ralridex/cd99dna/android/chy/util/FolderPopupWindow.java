/*
 * Popup list of image folders built on BasePopupWindow: initViews finds the ListView, initData
 * fills it with one label per folder, and initListeners hands clicks to ItemClickDispatcher, so
 * initViews must run before the other two.
 */
package com.ralridex.cd99dna.android.chy.util;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.entity.ImageFloder;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片文件夹选择弹窗: 列出每个文件夹的名字和图片数, 点选后告诉 FolderSelectListener.
 */
public class FolderPopupWindow extends BasePopupWindow<ImageFloder> {

	public interface FolderSelectListener {
		void onFolderSelected(ImageFloder folder);
	}

	/**
	 * Package-private rather than private, so classes in this package can reach it.
	 */
	FolderSelectListener listener;
	private ListView listView;

	public FolderPopupWindow(int width, int height, List<ImageFloder> items, View contentView) {
		super(contentView, width, height, true, items);
	}

	public void setFolderSelectListener(FolderSelectListener listener) {
		this.listener = listener;
	}

	@Override
	protected void setArgs(Object... args) {
	}

	@Override
	public void initViews() {
		listView = (ListView) findViewById(R.id.id_list_dir);
	}

	@Override
	public void initData() {
		List<String> names = new ArrayList<String>();
		for (ImageFloder folder : items) {
			// The label is name plus count, e.g. a folder "Camera" with 12 pictures shows "Camera
			// (12张)".
			names.add(folder.getName() + " (" + folder.getCount() + "张)");
		}
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
	}

	@Override
	public void initListeners() {
		listView.setOnItemClickListener(new ItemClickDispatcher(this));
	}
}
