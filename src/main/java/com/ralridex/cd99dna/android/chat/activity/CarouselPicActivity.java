/*
 * Shows the chat images between two users as a full-screen swipeable gallery that opens on the
 * picture that was tapped. loadChatImages reads the Content of every type 3 row for the userid and
 * touserid pair from chatmessageslist. initViews gives that list to PhotoPagerAdapter and moves
 * the pager to the first entry equal to the current_pic extra. loadChatImages must run first,
 * because the adapter and the index search both read imageUrls.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class CarouselPicActivity extends MyIdentifyActivity {
	private String userMessageContent;

	/**
	 * Stays 0 when current_pic matches no entry, so the gallery then opens on the first image.
	 */
	private int currentIndex;

	private List<String> imageUrls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carousel_pic);
		loadChatImages();
		initViews();
	}

	/**
	 * 读取聊天图片列表.
	 */
	private void loadChatImages() {
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		String userId = getIntent().getStringExtra("userid");
		String toUserId = getIntent().getStringExtra("touserid");
		userMessageContent = getIntent().getStringExtra("current_pic");

		DatabaseHelper helper = new DatabaseHelper(this);
		SQLiteDatabase db = helper.getWritableDatabase();

		// Rows must match type 3 and this exact sender and receiver, so images sent in the other
		// direction are left out; no ordering is requested, so pages follow the order the query
		// returns.
		String sql = "Type=? and UserId=? and ToUserId=?";
		Cursor cursor = db.query("chatmessageslist", new String[] { "Content" },
				sql, new String[] { "3", userId, toUserId }, null, null, null);
		imageUrls = new ArrayList<String>();
		while (cursor.moveToNext()) {
			String c = cursor.getString(cursor.getColumnIndex("Content"));
			imageUrls.add(c);

		}
		cursor.close();
	}

	/**
	 * 设置图片轮播
	 */
	private void initViews() {
		ViewPager viewPager = findViewById(R.id.carouselpic_vp);
		viewPager.setAdapter(new PhotoPagerAdapter(imageUrls));
		for (int i = 0; i < imageUrls.size(); i++) {
			// When the same image content appears more than once, the first match wins.
			if (imageUrls.get(i).equals(userMessageContent)) {
				currentIndex = i;
				break;
			}
		}
		viewPager.setCurrentItem(currentIndex);
	}

	@Override
	public void resolveTagIntent(Intent intent, Activity context) {

	}

	class PhotoPagerAdapter extends PagerAdapter {

		final CarouselPicActivity activity = CarouselPicActivity.this;
		List<String> imageUrls = null;

		PhotoPagerAdapter(List<String> imageUrls) {
			this.imageUrls = imageUrls;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int i) {
			// Each page is a new PhotoView loaded by Glide with a placeholder and full disk
			// caching. The view itself is returned as the page key, which is why isViewFromObject
			// compares by identity and destroyItem can remove it directly.
			PhotoView photoView = new PhotoView(CarouselPicActivity.this);
			Glide.with(CarouselPicActivity.this).load(imageUrls.get(i))
					.placeholder(R.drawable.apb2)
					.diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
					.into(photoView);
			container.addView(photoView);
			photoView.setOnPhotoTapListener(new CarouselPhotoTapFinishListener(this));

			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int i, Object view) {
			container.removeView((View) view);
		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}
	}

}
