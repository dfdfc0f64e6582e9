/*
 * Shows the same eight guide pages in a ViewPager but launches their child activities lazily.
 * onCreate launches only the first two. Selecting page p launches page p+1 into the shared
 * pageViews array. The adapter fills the container with eight blank placeholder views and swaps
 * each for its real page when it is instantiated. Children are found by page index, so every swap
 * removes and inserts at the same index to keep the count at eight. The skip and go buttons store
 * guideVersion 1 and open the home activity.
 */
package com.ralridex.cd99dna.android.chy.guide;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.ImageButton;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chat.activity.CD99DNAActivity;

import java.util.HashMap;

import org.json.JSONArray;

//下面的代码是实现了一个前后滑动的
public class ViewPagerDemoActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private ViewPager viewPager;
	private DemoPagerAdapter pagerAdapter;
	private JSONArray pageData;
	private LocalActivityManager activityManager;
	/**
	 * Fixed at 8 slots. Only slots 0 and 1 are filled in onCreate, and the rest stay null until
	 * their page is launched in onPageSelected.
	 */
	private View[] pageViews = new View[8];
	private ImageButton skipButton;
	private ImageButton goButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main01);
		// Created with true, so at most one child is resumed; dispatchCreate gives it the saved
		// state before any child is launched.
		activityManager = new LocalActivityManager(ViewPagerDemoActivity.this, true);
		activityManager.dispatchCreate(savedInstanceState);
		View firstView = launchTab("first", new Intent(this, GuideActivityFirst.class));
		pageViews[0] = firstView;
		View secondView = launchTab("second", new Intent(this, GuideActivitySecond.class));
		pageViews[1] = secondView;
		initPager();
		skipButton = findViewById(R.id.skip);
		goButton = findViewById(R.id.go);
		skipButton.setOnClickListener(this);
		goButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This and the next three callbacks forward each lifecycle step to the child activities
		// through the manager.
		activityManager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		activityManager.dispatchPause(isFinishing());
	}

	@Override
	protected void onStop() {
		super.onStop();
		activityManager.dispatchStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityManager.dispatchDestroy(isFinishing());
	}

	private void initPager() {
		pageData = new JSONArray();

		viewPager = findViewById(R.id.viewpager);
		// The adapter keeps this same array, so pages that onPageSelected writes later are visible
		// to it.
		pagerAdapter = new DemoPagerAdapter(this, pageViews);

		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	private View launchTab(String tabId, Intent intent) {
		return activityManager.startActivity(tabId, intent).getDecorView();
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Launches the page after the selected one so it exists before the next swipe. Position 1
		// launches the third activity into slot 2, and position 6 launches the eighth into slot 7.
		// Positions 0 and 7 have no branch.
		System.out.println("page监听里面的" + position);
		if (position == 1) {
			View thirdView = launchTab("third", new Intent(this, GuideActivityThird.class));
			pageViews[2] = thirdView;
		} else if (position == 2) {
			View fouthView = launchTab("fouth", new Intent(this, GuideActivityFouth.class));
			pageViews[3] = fouthView;
		} else if (position == 3) {
			View fifthView = launchTab("fifth", new Intent(this, GuideActivityFifth.class));
			pageViews[4] = fifthView;
		} else if (position == 4) {
			View sixthView = launchTab("sixth", new Intent(this, GuideActivitySixth.class));
			pageViews[5] = sixthView;
		} else if (position == 5) {
			View sevenView = launchTab("seven", new Intent(this, GuideActivitySeven.class));
			pageViews[6] = sevenView;
		}else if (position == 6) {
			View eighthView = launchTab("eight", new Intent(this, GuideActivityEighth.class));
			pageViews[7] = eighthView;
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Adapter over a fixed array of eight page views, with a cache, keyed by position, of the
	 * views already placed in the container.
	 */
	public class DemoPagerAdapter extends PagerAdapter {
		private Context context;

		private View[] views;
		private HashMap<Integer, View> viewCache;

		public DemoPagerAdapter(Context context, View[] views) {
			this.context = context;
			this.views = views;
			viewCache = new HashMap<Integer, View>();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			System.out.println("destroyItem------position--------" + position);
			String oldViewPagerViewNumber = "删除前viewpager里面"+"view的数目";
			String array = "删除前hashmap里面"+"view的数目";
			String newViewPagerViewNumber = "删除后viewpager里面"+"view的数目";
			String newArray = "删除后hashmap里面"+"view的数目";
			String addView = "增加空view后viewpager里面"+"view的数目";
			int size = viewCache.size();
			System.out.println(array+size);
			viewCache.remove(position);
			size = viewCache.size();
			System.out.println(newArray+size);
			int count = ((ViewPager) container).getChildCount();
			System.out.println(oldViewPagerViewNumber+count);
			((ViewPager) container).removeViewAt(position);
			count = ((ViewPager) container).getChildCount();
			System.out.println(newViewPagerViewNumber+count);
			View view = new View(ViewPagerDemoActivity.this);
			((ViewPager) container).addView(view, position);
			count = ((ViewPager) container).getChildCount();
			System.out.println(addView+count);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			// Fixed at 8, matching the length of pageViews.
			return 8;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			System.out.println("instantiateItem-----position-----------" + position);
			for(int i=0;i<8;i++){
				System.out.println(views[i]);
			}
			// 首次实例化时先放入8个空view占位
			if (position == 0) {
				// Runs whenever position 0 is instantiated. The blank children it adds are
				// replaced by index in the branch below.
				for (int j = 0; j < 8; j++) {
					View view = new View(ViewPagerDemoActivity.this);
					((ViewPager) container).addView(view);
				}
			}

			View cachedView;
			
				// 如果缓存中有，缓存中获取
				if (viewCache.containsKey(position)) {
					cachedView = viewCache.get(position);
				} else {
					// Swaps the placeholder at this index for the real view, keeping the child
					// count unchanged. The pager asks for the page after the next before
					// onPageSelected has launched it, so it is launched here first.
					if (views[position] == null) {
						// For example, position 2 calls onPageSelected(1), which fills views[2]
						// with the third activity before it is read.
						onPageSelected(position - 1);
					}
					cachedView = views[position];
					// Cached so a later instantiation of this position skips the swap until
					// destroyItem removes the entry.
					viewCache.put(position, cachedView);
					 ((ViewPager) container).removeViewAt(position);
					((ViewPager) container).addView(cachedView, position);
					int count = ((ViewPager) container).getChildCount();
					System.out.println("viewpager里面的view的数目"+count);
				}
			
			
			return cachedView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so identity matches a page to its key.
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Nothing is saved and restoreState ignores its input, so pages come only from the
			// launched activities.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.skip:
			SharedPreferences prefs = getSharedPreferences("data", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("guideVersion", 1);
			editor.commit();
			Intent indexIntent = new Intent(this, CD99DNAActivity.class);
			startActivity(indexIntent);
			finish();
			break;
		case R.id.go:
			prefs = getSharedPreferences("data", Context.MODE_PRIVATE);
			editor = prefs.edit();
			editor.putInt("guideVersion", 1);
			editor.commit();
			indexIntent = new Intent(this, CD99DNAActivity.class);
			startActivity(indexIntent);
			finish();
			break;
		default:
			break;
		}
	}
}
