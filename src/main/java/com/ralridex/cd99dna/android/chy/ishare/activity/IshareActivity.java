/*
 * Drives a file browser screen: a left menu of seven categories, a bottom bar for folder moves,
 * and a three-tab pager whose middle page holds both a list and a grid of the phone's files.
 * Clicks pick a category or a folder action and start a scan through MediaLoader, a new worker
 * thread or DocumentSearchThread, each given this activity or mHandler to report back.
 * showListView and showGridView bind rows to the middle fragment's views. The shared state is the
 * static categoryChecked flags, currentPath and the cached mPhoneDatas: category clicks set the
 * flags, folder moves set currentPath, and each show call replaces mPhoneDatas.
 */
package com.ralridex.cd99dna.android.chy.ishare.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chat.activity.CD99DNAActivity;
import com.ralridex.cd99dna.android.chy.ishare.adapter.FragmentListAdapter;
import com.ralridex.cd99dna.android.chy.ishare.media.DocumentSearchThread;
import com.ralridex.cd99dna.android.chy.ishare.media.MediaLoader;
import com.ralridex.cd99dna.android.chy.ishare.media2.FileTypes;
import com.ralridex.cd99dna.android.chy.fetch.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IshareActivity extends IshareBaseActivity{

	/**
	 * One flag per left-menu entry, in menuLayouts order (folder, photo, music, video, word,
	 * excel, pdf); selectCategory leaves exactly one of them true. Being static, the flags outlive
	 * this activity and are shared by every instance.
	 */
	public static boolean[] categoryChecked = { true, false, false, false,
			false, false, false };

	private LinearLayout folderBtn;
	private LinearLayout photoBtn;
	private LinearLayout musicBtn;
	private LinearLayout videoBtn;
	private LinearLayout wordBtn;
	private LinearLayout excelBtn;
	private LinearLayout pdfBtn;
	private LinearLayout lastLevelLayout;
	private LinearLayout refreshLayout;
	private LinearLayout searchLayout;
	private LinearLayout settingsLayout;
	private LinearLayout bottomLayout;

	private TextView ishareTitle;
	private TextView phoneTitle;
	private TextView cloudsTitle;

	private ViewPager viewPager;
	private ArrayList<Fragment> fragments;

	/**
	 * A third of the screen width in pixels, the distance the tab underline moves per page.
	 */
	private int tabWidth;

	private ImageView backView;
	private ImageView switchView;
	private ImageView bottomLine;

	/**
	 * Looked up again from the phone fragment on every show call; both stay null until the first
	 * list or grid is shown, and updateViewModeIcon does nothing while either is null.
	 */
	private ListView listView;
	private GridView gridView;

	MediaLoader shareManager;

	ArrayList<LinearLayout> menuLayouts = new ArrayList<LinearLayout>();

	/**
	 * Folder being browsed; the up and refresh actions and the folder view-mode switch all read
	 * it.
	 */
	String currentPath = StoragePaths.rootDir.getPath();

	/**
	 * Pager page the underline currently sits under; starts at 1 to match setCurrentItem(1) in
	 * initViewPager.
	 */
	private int currentPage = 1;

	/**
	 * Rows last bound to the list or grid, each a map with image, fileName and filePath keys;
	 * switching view mode for any category but folder redraws from this cache.
	 */
	ArrayList<HashMap<String, Object>> mPhoneDatas = new ArrayList<HashMap<String, Object>>();

	Handler mHandler = new IshareResultHandler(this);

	/**
	 * Holds the most recent search thread started from the search button.
	 */
	DocumentSearchThread scanner = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ishare_list);
		// initViews must run first, because initListeners and initViewPager use the views it looks
		// up; initScreenMetrics sets tabWidth before any page change animates the underline.
		initViews();
		initScreenMetrics();
		initListeners();
		initViewPager();
		// Without mounted storage, shareManager stays null. The click handlers below check for it
		// before using it.
		if (isSdcardMounted()) {
			shareManager = new MediaLoader(this, mHandler);
			// The root is loaded once per mode so both the grid and the list get filled, after the
			// pager's first layout has made the phone fragment's view that the results go into.
			viewPager.post(new Runnable() {
				public void run() {
					shareManager.scanDirectory(StoragePaths.rootDir.getPath(),"grid");
					shareManager.scanDirectory(StoragePaths.rootDir.getPath(),"list");
				}
			});
		} else {
			Toast.makeText(this, "未发现sdcard", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("ishare  onresume");
		// the loader only exists when the sdcard was mounted in onCreate
		if (shareManager != null) {
			shareManager.setRunning(true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("ishare  onpause");
		if (shareManager != null) {
			// Paired with onResume so the loader's running flag follows whether the activity is in
			// the foreground.
			shareManager.setRunning(false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("ishare  ondestroy");
	}

	/**
	 * Looks up every view and fills menuLayouts in the same order as categoryChecked, so index i
	 * of one matches index i of the other; the switch starts with the list icon.
	 */
	private void initViews() {
		// left menu
		folderBtn = findViewById(R.id.folder_btnLL);
		photoBtn = findViewById(R.id.photo_btnLL);
		musicBtn = findViewById(R.id.music_btnLL);
		videoBtn = findViewById(R.id.video_btnLL);
		wordBtn = findViewById(R.id.word_btnLL);
		excelBtn = findViewById(R.id.excel_btnLL);
		pdfBtn = findViewById(R.id.pdf_btnLL);

		menuLayouts.add(folderBtn);
		menuLayouts.add(photoBtn);
		menuLayouts.add(musicBtn);
		menuLayouts.add(videoBtn);
		menuLayouts.add(wordBtn);
		menuLayouts.add(excelBtn);
		menuLayouts.add(pdfBtn);

		// Folder starts highlighted and selected: the static flags may still hold an earlier screen's choice.
		highlightMenuItem(folderBtn);
		selectCategory(0);
		// bottom menu
		lastLevelLayout = findViewById(R.id.ishare_lastLevelLL);
		refreshLayout = findViewById(R.id.ishare_refreshLL);
		searchLayout = findViewById(R.id.ishare_searchLL);
		settingsLayout = findViewById(R.id.ishare_settingsLL);
		bottomLayout = findViewById(R.id.ishare_bottomLL);
		// title menu
		ishareTitle = findViewById(R.id.ishare_title_ishareTV);
		phoneTitle = findViewById(R.id.ishare_title_phoneTV);
		cloudsTitle = findViewById(R.id.ishare_title_cloudsTV);
		// viewPager
		viewPager = findViewById(R.id.vPager);
		// switch
		backView = findViewById(R.id.ishare_backTV);
		switchView = findViewById(R.id.ishare_switchTV);
		// A fixed 96 by 96 pixel size, not scaled by screen density.
		switchView
				.setLayoutParams(new LinearLayout.LayoutParams(96, 96));
		switchView.setBackgroundResource(R.drawable.switch_list_normal);

	}

	/**
	 * Builds the ishare, phone and clouds fragments at pager indices 0, 1 and 2 and opens on
	 * phone; showListView and showGridView depend on the phone fragment being index 1.
	 */
	private void initViewPager() {
		fragments = new ArrayList<Fragment>();

		Fragment f_ishare = IshareFragment.newInstance("ishare");
		Fragment f_phone = IshareFragment.newInstance("phone");
		Fragment f_clouds = IshareFragment.newInstance("clouds");

		fragments.add(f_ishare);
		fragments.add(f_phone);
		fragments.add(f_clouds);

		FragmentListAdapter fAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);

		viewPager.setAdapter(fAdapter);
		viewPager.setCurrentItem(1);
		viewPager.setOnPageChangeListener(new PageChangeListener());
	}

	/**
	 * True only for MEDIA_MOUNTED, so storage mounted read-only counts as missing.
	 */
	private boolean isSdcardMounted() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED))
			return true;
		return false;
	}

	/**
	 * Menu and bottom-bar views share this activity's onClick, which dispatches on view id; each
	 * title gets its own TabClickListener carrying its page index.
	 */
	private void initListeners() {
		// left menu
		folderBtn.setOnClickListener(this);
		photoBtn.setOnClickListener(this);
		musicBtn.setOnClickListener(this);
		videoBtn.setOnClickListener(this);
		wordBtn.setOnClickListener(this);
		excelBtn.setOnClickListener(this);
		pdfBtn.setOnClickListener(this);
		// bottom menu
		lastLevelLayout.setOnClickListener(this);
		refreshLayout.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		settingsLayout.setOnClickListener(this);
		// title menu
		ishareTitle.setOnClickListener(new TabClickListener(0));
		phoneTitle.setOnClickListener(new TabClickListener(1));
		cloudsTitle.setOnClickListener(new TabClickListener(2));
		backView.setOnClickListener(this);
		switchView.setOnClickListener(this);
	}

	private void initScreenMetrics() {
		bottomLine = findViewById(R.id.ishare_iv_bottom_line);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Example: on a 1080-pixel-wide screen tabWidth is 360, so a jump from page 0 to page 2
		// slides the underline 720 pixels.
		tabWidth = (int) (dm.widthPixels / 3.0);
	}

	/**
	 * Needs the phone fragment's view to exist, since getView() is used without a check. _bitmap
	 * decides how each row's image value is read: as a Drawable when true, as a drawable resource
	 * id otherwise.
	 */
	void showListView(ArrayList<HashMap<String, Object>> datas, boolean _bitmap) {
		listView = (ListView) fragments
				.get(1)
				.getView()
				.findViewById(R.id.ishare_phone_listView);

		ListAdapter2 adapter = new ListAdapter2(this, datas, _bitmap);
		// 调用ListAdapter的notifyDataSetChanged()方法刷新界面
		adapter.notifyDataSetChanged();
		// Cached so a later view-mode switch or a list row click reuses these rows.
		mPhoneDatas = datas;
		listView.setAdapter(adapter);

		// The listener keeps its own reference to datas for the folder-icon check; the clicked
		// path is read from mPhoneDatas.
		listView.setOnItemClickListener(new PhoneItemClickListener(datas,
				_bitmap));
	}

	/**
	 * Grid counterpart of showListView; its cell taps go to IshareItemClickListener instead.
	 */
	final void showGridView(ArrayList<HashMap<String, Object>> datas, boolean _bitmap) {
		gridView = (GridView) fragments
				.get(1)
				.getView()
				.findViewById(R.id.ishare_phone_gridView);

		GridAdapter adapter = new GridAdapter(this, datas, _bitmap);
		// 调用ListAdapter的notifyDataSetChanged()方法刷新界面
		adapter.notifyDataSetChanged();
		mPhoneDatas = datas;
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new IshareItemClickListener(this, _bitmap, datas));
	}

	/**
	 * Folder shows the bar; photo, music and video hide it; word, excel and pdf leave it as it
	 * was.
	 */
	private void setBottomBarVisible(boolean visible) {
		if (visible) {
			bottomLayout.setVisibility(View.VISIBLE);
			bottomLayout.setEnabled(true);
		} else {
			bottomLayout.setVisibility(View.INVISIBLE);
			bottomLayout.setVisibility(View.GONE);
			bottomLayout.setEnabled(false);
		}
	}

	/**
	 * Reports list only while the list exists and is on screen, so before any list is bound the
	 * answer is grid.
	 */
	private String currentViewMode() {
		String viewMode;
		if (listView != null && listView.isShown()) {
			viewMode = "list";
		} else {
			viewMode = "grid";
		}
		return viewMode;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Without a loader every action except back, search and settings stops here with the
		// no-sdcard toast, so the cases below use shareManager without a null check.
		if (shareManager == null && id != R.id.ishare_backTV && id != R.id.ishare_searchLL
				&& id != R.id.ishare_settingsLL) {
			Toast.makeText(this, "未发现sdcard", Toast.LENGTH_SHORT).show();
			return;
		}
		switch (v.getId()) {
		// Opens CD99DNAActivity without finishing this screen, the same as the back key.
		case R.id.ishare_backTV:
			Intent intent = new Intent();
			intent.setClass(this, CD99DNAActivity.class);
			startActivity(intent);
			break;
		case R.id.ishare_switchTV:
			String viewMode = currentViewMode();
			switchViewMode(viewMode);
			break;
		case R.id.folder_btnLL:
			// Each category case does nothing if that category is already selected, so a repeat
			// tap starts no second scan.
			if (!categoryChecked[0]) {
				highlightMenuItem(menuLayouts.get(0));
				selectCategory(0);
				viewMode = currentViewMode();
				setBottomBarVisible(true);
				showLoading();
				// Folder always restarts at the storage root, so the path reached on an earlier
				// folder visit is dropped.
				shareManager.scanDirectory(StoragePaths.rootDir.getPath(), viewMode);
				currentPath = StoragePaths.rootDir.getPath();
			}
			break;
		case R.id.photo_btnLL:
			if (!categoryChecked[1]) {
				highlightMenuItem(menuLayouts.get(1));
				selectCategory(1);
				viewMode = currentViewMode();
				setBottomBarVisible(false);
				showLoading();
				// Photo, music and video each run their scan on a new thread, given this activity
				// and the current view mode.
				new Thread(new ScanPathTask(this, viewMode)).start();
			}
			break;
		case R.id.music_btnLL:
			if (!categoryChecked[2]) {
				highlightMenuItem(menuLayouts.get(2));
				selectCategory(2);
				viewMode = currentViewMode();
				setBottomBarVisible(false);
				showLoading();
				new Thread(new OpenPathTask(this, viewMode)).start();
			}
			break;
		case R.id.video_btnLL:
			if (!categoryChecked[3]) {
				highlightMenuItem(menuLayouts.get(3));
				selectCategory(3);
				viewMode = currentViewMode();
				setBottomBarVisible(false);
				showLoading();
				new Thread(new ShowPathTask(this, viewMode)).start();
			}
			break;
		case R.id.word_btnLL:
			// Word, excel and pdf start a document walk; its result (code 80) hides the dialog.
			if (!categoryChecked[4]) {
				highlightMenuItem(menuLayouts.get(4));
				selectCategory(4);
				showLoading();
				shareManager.scanDocuments();
			}
			break;
		case R.id.excel_btnLL:
			if (!categoryChecked[5]) {
				highlightMenuItem(menuLayouts.get(5));
				selectCategory(5);
				showLoading();
				shareManager.scanDocuments();
			}
			break;
		case R.id.pdf_btnLL:
			if (!categoryChecked[6]) {
				highlightMenuItem(menuLayouts.get(6));
				selectCategory(6);
				showLoading();
				shareManager.scanDocuments();
			}
			break;
		case R.id.ishare_lastLevelLL:
			viewMode = currentViewMode();
			// Going up stops at the storage root. Example: with currentPath /a/b/c, /a/b is
			// scanned and becomes currentPath. No loading dialog is shown here, unlike refresh.
			if (!StoragePaths.rootDir.getPath().equals(currentPath)) {
				shareManager.scanDirectory(parentPath(currentPath), viewMode);
				currentPath = parentPath(currentPath);
			}
			break;
		case R.id.ishare_refreshLL:
			viewMode = currentViewMode();
			showLoading();
			// Rescans currentPath in the mode now on screen.
			shareManager.scanDirectory(currentPath, viewMode);
			break;
		case R.id.ishare_searchLL:
			// Each document found is posted (code 80/81) to mHandler as the walk goes on.
			scanner = new DocumentSearchThread(this, mHandler, currentViewMode());
			scanner.start();
			break;
		case R.id.ishare_settingsLL:
			startActivity(new Intent(this, IshareSettingsActivity.class));
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always opens CD99DNAActivity and consumes the key, so the default back handling
		// never runs for this screen.
		boolean used = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(this, CD99DNAActivity.class);
			startActivity(intent);
			used = true;
		} else {
			used = super.onKeyDown(keyCode, event);
		}
		return used;
	}

	/**
	 * Takes the last true flag as the category, which with selectCategory's single flag is the
	 * selected one, and flips list to grid or grid to list. extended is true only when photo
	 * (index 1) is selected, whatever i is; it is passed on as _bitmap, so only photo rows are
	 * read as Drawables.
	 */
	void switchViewMode(String viewMode) {
		boolean extended = false;
		int category = 0;
		for (int i = 0; i < categoryChecked.length; i++) {
			if (categoryChecked[1]) {
				extended = true;
			}
			if (categoryChecked[i]) {
				category = i;
			}
		}

		if (viewMode.equals("list")) {
			viewMode = "grid";
		} else if (viewMode.equals("grid")) {
			viewMode = "list";
		}
		loadCategory(category, extended, viewMode);
	}

	/**
	 * Folder reloads currentPath from storage. Photo, music, video, word, excel and pdf redraw the
	 * cached mPhoneDatas.
	 */
	private void loadCategory(int category, boolean extended, String viewMode) {
		switch (category) {
		case 0:
			shareManager.scanDirectory(currentPath, viewMode);
			break;
		case 1:
			if (viewMode.equals("list")) {
				showListView(mPhoneDatas, extended);
			} else if (viewMode.equals("grid")) {
				showGridView(mPhoneDatas, extended);
			}
			break;
		case 2:
			if (viewMode.equals("list")) {
				setItemIcons(R.drawable.ic_ishare_list_music);
				showListView(mPhoneDatas, extended);
			} else if (viewMode.equals("grid")) {
				setItemIcons(R.drawable.ic_ishare_grids_music);
				showGridView(mPhoneDatas, extended);
			}
			break;
		case 3:
			if (viewMode.equals("list")) {
				setItemIcons(R.drawable.ic_ishare_list_video);
				showListView(mPhoneDatas, extended);
			} else if (viewMode.equals("grid")) {
				setItemIcons(R.drawable.ic_ishare_grids_video);
				showGridView(mPhoneDatas, extended);
			}
			break;
		case 4:
		case 5:
		case 6:
			// Word, excel and pdf: FileTypes codes 12, 13 and 14.
			if (viewMode.equals("list")) {
				// Example: pdf is category 6, so MediaLoader is asked for the icon of type 6 + 8 =
				// 14.
				setItemIcons(MediaLoader.listIconFor(category + 8));
				showListView(mPhoneDatas, extended);
			} else if (viewMode.equals("grid")) {
				setItemIcons(MediaLoader.gridIconFor(category + 8));
				showGridView(mPhoneDatas, extended);
			}
			break;
		default:
			break;
		}

		if (viewMode.equals("list")) {
		} else if (viewMode.equals("grid")) {
		}
		// Runs for every category; for folder it shows the target view while the rescan started
		// above fills it.
		updateViewModeIcon(viewMode);
	}

	/**
	 * Overwrites the image value of every cached row, so the resource id replaces whatever icon or
	 * Drawable the row held.
	 */
	private void setItemIcons(int resId) {
		for (HashMap<String, Object> map : mPhoneDatas) {
			map.put("image", resId);
		}
	}

	/**
	 * Shows only the view that matches viewMode and sets the switch icon to match; does nothing
	 * until a show call has looked up both views.
	 */
	void updateViewModeIcon(String viewMode) {

		if (gridView != null && listView != null) {
			if (viewMode.equals("list")) {
				switchView.setBackgroundResource(R.drawable.switch_list_normal);
				gridView.setVisibility(View.INVISIBLE);
				gridView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			} else if (viewMode.equals("grid")) {
				switchView.setBackgroundResource(R.drawable.switch_grid_normal);
				listView.setVisibility(View.INVISIBLE);
				listView.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The result is cut from currentPath at its last slash; the argument only decides between that
	 * and null, which is returned for a null or empty path. Example: currentPath /a/b/c gives
	 * /a/b. A currentPath with no slash makes lastIndexOf return -1 and substring throw
	 * StringIndexOutOfBoundsException.
	 */
	String parentPath(String path) {
		String parent = null;
		if (path != null && path.length() != 0) {
			parent = currentPath.substring(0, currentPath.lastIndexOf("/"));
		}
		return parent;
	}

	/**
	 * Clears every flag and then sets one, so exactly one category stays marked.
	 */
	private void selectCategory(int category) {
		for (int i = 0; i < categoryChecked.length; i++) {
			categoryChecked[i] = false;
		}
		categoryChecked[category] = true;
	}

	/**
	 * Resets every menu entry to the normal background before marking item as pressed.
	 */
	private void highlightMenuItem(LinearLayout item) {
		for (LinearLayout menuItem : menuLayouts) {
			menuItem.setBackgroundResource(R.drawable.left_menu_bg);
		}
		item.setBackgroundResource(R.drawable.left_menu_bg_p);
	}

	/**
	 * A title tap jumps the pager to its page; the underline then moves through
	 * PageChangeListener.
	 */
	public class TabClickListener implements View.OnClickListener {
		private int tabIndex = 0;

		public TabClickListener(int tabIndex) {
			this.tabIndex = tabIndex;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(tabIndex);
		}

	}

	/**
	 * Slides the underline from the old page's slot to the new one, with offsets measured from its
	 * laid-out spot under page 1: -tabWidth, 0 and tabWidth for pages 0, 1 and 2. setFillAfter
	 * keeps the underline at the end position.
	 */
	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {

			Animation animation = null;
			switch (position) {
			case 0:
				if (currentPage == 1) {
					animation = new TranslateAnimation(0, -tabWidth, 0, 0);
				} else if (currentPage == 2) {
					animation = new TranslateAnimation(tabWidth, -tabWidth, 0,
							0);
				}
				break;
			case 1:
				if (currentPage == 0) {
					animation = new TranslateAnimation(-tabWidth, 0, 0, 0);
				} else if (currentPage == 2) {
					animation = new TranslateAnimation(tabWidth, 0, 0, 0);
				}
				break;
			case 2:
				if (currentPage == 0) {
					animation = new TranslateAnimation(-tabWidth, tabWidth, 0, 0);
				} else if (currentPage == 1) {
					animation = new TranslateAnimation(0, tabWidth, 0, 0);
				}
				break;
			default:
				break;
			}

			// Stored before animating, so the next page change measures from this page.
			currentPage = position;

			animation.setFillAfter(true);
			animation.setDuration(300);
			bottomLine.startAnimation(animation);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

	
	/**
	 * Reuses rows through a ListViewHolder stored as each row's tag, and every row is 96 pixels
	 * high. With useDrawable each image value must be a Drawable; without it the value's toString
	 * must parse as an int resource id, or the cast or parseInt throws.
	 */
	public class ListAdapter2 extends BaseAdapter {

		private List<HashMap<String, Object>> data = null;
		private LayoutInflater inflater;
		private boolean useDrawable;

		public ListAdapter2(Context context,
				List<HashMap<String, Object>> data, boolean _bitmap) {
			this.data = data;
			this.inflater = LayoutInflater.from(context);
			this.useDrawable = _bitmap;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the row map.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			ListViewHolder listViewHolder = null;
			if (convertView == null) {
				listViewHolder = new ListViewHolder();
				convertView = inflater.inflate(R.layout.listviewitem, null);
				convertView.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, 96));
				listViewHolder.icon = (ImageView) convertView
						.findViewById(R.id.listview_item_iconIV);
				listViewHolder.name = (TextView) convertView
						.findViewById(R.id.listview_item_filenameTV);

				convertView.setTag(listViewHolder);
			} else {
				listViewHolder = (ListViewHolder) convertView.getTag();
			}

			if (useDrawable) {
				listViewHolder.icon.setBackground((Drawable) data.get(position)
						.get("image"));
			} else {
				listViewHolder.icon.setBackgroundResource(Integer
						.parseInt(data.get(position).get("image").toString()));
			}
			listViewHolder.name
					.setText((String) data.get(position).get("fileName"));
			return convertView;
		}

		public final class ListViewHolder {
			public ImageView icon;
			public TextView name;
		}
	}

	/**
	 * Same binding as ListAdapter2 but with gridviewitem cells sized to their content; getItem and
	 * getItemId return no row data.
	 */
	public class GridAdapter extends BaseAdapter {

		private List<HashMap<String, Object>> data = null;
		private LayoutInflater inflater;
		private boolean useDrawable;

		public GridAdapter(Context context, List<HashMap<String, Object>> data,
				boolean _bitmap) {
			this.data = data;
			this.inflater = LayoutInflater.from(context);
			this.useDrawable = _bitmap;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			GridViewHolder gridViewHolder = null;
			if (convertView == null) {
				gridViewHolder = new GridViewHolder();
				convertView = inflater.inflate(R.layout.gridviewitem, null);
				convertView.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
				gridViewHolder.icon = (ImageView) convertView
						.findViewById(R.id.gridview_item_iconIV);
				gridViewHolder.name = (TextView) convertView
						.findViewById(R.id.gridview_item_filenameTV);

				convertView.setTag(gridViewHolder);
			} else {
				gridViewHolder = (GridViewHolder) convertView.getTag();
			}

			if (useDrawable) {
				gridViewHolder.icon.setBackground((Drawable) data.get(position)
						.get("image"));
			} else {
				gridViewHolder.icon.setBackgroundResource(Integer
						.parseInt(data.get(position).get("image").toString()));
			}
			gridViewHolder.name.setText((String) data.get(position).get(
					"fileName"));
			return convertView;
		}

		public final class GridViewHolder {
			public ImageView icon;
			public TextView name;
		}
	}

	/**
	 * Handles list row taps. Photo rows (bitmap true) and rows without the list folder icon open
	 * the file with ACTION_VIEW and the MIME type FileTypes gives; folder rows are scanned into
	 * the list.
	 */
	class PhoneItemClickListener implements AdapterView.OnItemClickListener {

		ArrayList<HashMap<String, Object>> mReceivedData;
		boolean bitmap;

		public PhoneItemClickListener(
				ArrayList<HashMap<String, Object>> datas, boolean _bitmap) {
			mReceivedData = datas;
			bitmap = _bitmap;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			System.out.println("mPhoneDatas is :" + mPhoneDatas
					+ " , mPhoneDatas length is :" + mPhoneDatas.size());
			// The path comes from mPhoneDatas, the rows shown last, while the folder check below
			// reads the rows this listener was built with.
			currentPath = mPhoneDatas.get(position).get("filePath").toString();

			if (bitmap) {
				File file = new File(currentPath);
				String type = FileTypes.getMimeType(file.getPath());
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(android.content.Intent.ACTION_VIEW);
				// With no MIME type the intent carries only the view action, with no file data.
				if (type != "" && type != null && type.length() != 0) {
					intent.setDataAndType(Uri.fromFile(file), type);
				}
				startActivity(intent);
			} else {
				if (Integer
						.parseInt(mReceivedData.get(position).get("image")
								.toString()) != R.drawable.ic_ishare_list_fold) {
					File file = new File(currentPath);
					String type = FileTypes.getMimeType(file.getPath());
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(android.content.Intent.ACTION_VIEW);
					if (type != "" && type != null && type.length() != 0) {
						intent.setDataAndType(Uri.fromFile(file), type);
					}
					startActivity(intent);
					// After a file is opened, currentPath goes back to the folder holding it, so
					// up and refresh still act on that folder.
					currentPath = parentPath(currentPath);
				} else {
					// When scanDirectory returns true, currentPath is set to the clicked folder's
					// parent.
					boolean isPath = shareManager.scanDirectory(currentPath, "list");
					if (isPath) {
						currentPath = parentPath(currentPath);
					}
				}
			}
		}
	}
}
