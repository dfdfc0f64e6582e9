/*
 * Hosts the eight guide pages as child activities inside one ViewPager. It starts each page's
 * animations when that page is selected and stops those of the pages around it. onCreate launches
 * all eight children through a LocalActivityManager, uses their decor views as pages, and builds
 * one indicator dot per page. The lifecycle callbacks forward to that manager and turn NFC
 * foreground dispatch on and off. The skip and go buttons both mark the guide as seen and open the
 * home activity, and a broadcast receiver can close the guide and end the process.
 */
package com.ralridex.cd99dna.android.chy.guide;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralridex.cd99dna.android.chat.activity.CD99DNAActivity;
import com.ralridex.cd99dna.android.chy.R;

import app.nfc.NfcActivityHelper;

import java.util.ArrayList;

public class GuideMainActivity extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	public ViewPager viewPager;
	/**
	 * Decor views of the child activities, in page order. Its size, 8, sets how many indicator
	 * dots are built.
	 */
	ArrayList<View> pageViews;
	private ImageView[] indicatorViews;
	private ImageView indicatorView;
	private LinearLayout indicatorGroup;
	/**
	 * Runs the page activities as embedded children; it is created with true, which keeps at most
	 * one child resumed at a time.
	 */
	private LocalActivityManager activityManager;
	private ImageButton skipButton;
	private ImageButton goButton;

	public BroadcastReceiver receiver;
	private IntentFilter receiverFilter;
	public NfcActivityHelper nfcManager = null;
	/**
	 * Result of setupForegroundDispatch. onPause and onResume switch dispatch only when it is
	 * true.
	 */
	public boolean nfcEnabled = false;
	View secondView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main01);
		initNfc();
		activityManager = new LocalActivityManager(GuideMainActivity.this, true);
		// dispatchCreate must come before the first launchTab so the manager has the saved state
		// before any child starts.
		activityManager.dispatchCreate(savedInstanceState);
		pageViews = new ArrayList<View>();

		View firstView = launchTab("first", new Intent(this, GuideActivityFirst.class));
		pageViews.add(firstView);

		secondView = launchTab("second", new Intent(this, GuideActivitySecond.class));
		pageViews.add(secondView);

		View thirdView = launchTab("third", new Intent(this, GuideActivityThird.class));
		pageViews.add(thirdView);

		View fouthView = launchTab("fouth", new Intent(this, GuideActivityFouth.class));
		pageViews.add(fouthView);

		View fifthView = launchTab("fifth", new Intent(this, GuideActivityFifth.class));
		pageViews.add(fifthView);

		View sixthView = launchTab("sixth", new Intent(this, GuideActivitySixth.class));
		pageViews.add(sixthView);

		View sevenView = launchTab("seven", new Intent(this, GuideActivitySeven.class));
		pageViews.add(sevenView);

		View eighthView = launchTab("eight", new Intent(this, GuideActivityEighth.class));
		pageViews.add(eighthView);

		viewPager = findViewById(R.id.viewpager);
		indicatorGroup = findViewById(R.id.group);

		// 显示圆点提示的
		indicatorViews = new ImageView[pageViews.size()];
		// Dot 0 gets page_indicator and the others get page_indicator_focused, the same mapping
		// onPageSelected uses. So page_indicator marks the current page, despite the names.
		for (int i = 0; i < indicatorViews.length; i++) {
			indicatorView = new ImageView(GuideMainActivity.this);
			indicatorView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			if (i == 0) {
				indicatorView.setBackgroundResource(R.drawable.page_indicator);
			} else {
				indicatorView.setBackgroundResource(R.drawable.page_indicator_focused);
			}
			indicatorViews[i] = indicatorView;
			indicatorGroup.addView(indicatorViews[i]);
		}

		skipButton = findViewById(R.id.skip);
		goButton = findViewById(R.id.go);
		skipButton.setOnClickListener(this);
		goButton.setOnClickListener(this);

		GuidePagerAdapter pagerAdapter = new GuidePagerAdapter(GuideMainActivity.this);

		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		// Page 0 is shown first, so the second page's chain is halted here: state 1 makes its
		// listeners stop at the next stage end. This needs GuideActivitySecond.instance to be set
		// already by the launch above.
		GuideActivitySecond.animationState = 1;
		GuideActivitySecond.instance.stopAnimations();
		receiverFilter = new IntentFilter();
		// Only the finish action is added to this filter.
		receiverFilter.addAction("com.dna.guidefinishreceiver");
		receiver = new FinishReceiver();
		registerReceiver(receiver, receiverFilter);

	}

	// 取得NFC检测的实例
	private void initNfc() {
		nfcManager = new NfcActivityHelper(this);
		// setupForegroundDispatch returns whether NFC dispatch could be set up; when it is false,
		// the user is asked by toast to turn NFC on.
		nfcEnabled = nfcManager.setupForegroundDispatch();
		if (!nfcEnabled) {
			Toast.makeText(this, "您的NFC模块未打开，请打开", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Forwards the pause to the children, and isFinishing tells them whether they are being
		// finished as well.
		activityManager.dispatchPause(isFinishing());
		if (nfcEnabled) {
			nfcManager.stopForegroundDispatch();
		}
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

	/**
	 * Starts or switches to the child activity with this id and returns its window's decor view,
	 * which becomes one pager page.
	 */
	private View launchTab(String tabId, Intent intent) {
		return activityManager.startActivity(tabId, intent).getDecorView();
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	/**
	 * 简单的来说，这个方法就是当你从第一页页面滑动到第二页或者反之的时候执行的方法
	 */
	@Override
	public void onPageSelected(int position) {
		// Leaving the last page brings skip back and hides go; position 7 below swaps them again.
		if (skipButton.getVisibility() == View.GONE) {
			skipButton.setVisibility(View.VISIBLE);
			goButton.setVisibility(View.GONE);
		}
		// Each branch starts the shown page and stops pages around it. On the second and sixth
		// pages, animationState 0 lets their listener chains go on and 1 halts them. For position
		// 2, the second page is set to 1 and stopped, the third is started and the fourth is
		// stopped.
		if (position == 0) {
			// 开启第一页动画
			GuideActivityFirst.instance.startAnimations();
			// 关闭第二页动画
			GuideActivitySecond.animationState = 1;
			GuideActivitySecond.instance.stopAnimations();
			GuideActivityThird.instance.stopAnimations();
		} else if (position == 1) {
			// 开启第二页动画
			GuideActivitySecond.animationState = 0;
			GuideActivitySecond.instance.startAnimations();
			GuideActivityFirst.instance.stopAnimations();
		} else if (position == 2) {
			// 关闭第二页动画
			GuideActivitySecond.animationState = 1;
			GuideActivitySecond.instance.stopAnimations();
			// 开启第三页的动画
			GuideActivityThird.instance.startAnimations();
			GuideActivityFouth.instance.stopAnimations();
		} else if (position == 3) {
			GuideActivitySeven.instance.stopAnimations();
			GuideActivitySecond.animationState = 1;
			GuideActivitySecond.instance.stopAnimations();
			// 开启第四页动画
			GuideActivityThird.instance.stopAnimations();
			GuideActivityFouth.instance.startAnimations();
			GuideActivityFifth.instance.stopAnimations();
			GuideActivitySixth.instance.stopAnimations();
		} else if (position == 4) {
			// 关闭第四页动画
			GuideActivitySeven.instance.stopAnimations();
			GuideActivityFouth.instance.stopAnimations();
			// 开启第五页的动画
			GuideActivityFifth.instance.startAnimation();
			GuideActivitySixth.animationState = 1;
			// 关闭第六页的动画
			GuideActivitySixth.instance.stopAnimations();
		} else if (position == 5) {
			// 关闭第四页动画
			GuideActivitySeven.instance.stopAnimations();
			GuideActivityFouth.instance.stopAnimations();
			
			GuideActivityFifth.instance.stopAnimations();
			GuideActivitySixth.animationState = 0;
			// 开启第六页的动画
			GuideActivitySixth.instance.startAnimations();
		}else if(position == 6){
			GuideActivitySecond.animationState = 1;
			GuideActivitySecond.instance.stopAnimations();
			//开启第七页动画
			GuideActivitySeven.instance.waveImage.setVisibility(View.VISIBLE);
			GuideActivitySeven.instance.stopAnimations();
			GuideActivitySeven.instance.startAnimations();
			//关闭第六页动画
			GuideActivitySixth.animationState = 1;
			GuideActivitySixth.instance.stopAnimations();
			//关闭第八页动画
			GuideActivityEighth.instance.stopAnimations();
		}else if (position == 7) {
			// Only the last page replaces skip with go.
			if (goButton.getVisibility() == View.GONE) {
				goButton.setVisibility(View.VISIBLE);
				skipButton.setVisibility(View.GONE);
			}
			GuideActivityEighth.instance.startAnimations();
		}

		// Repaints the dots: only the selected index gets page_indicator. For example, position 3
		// sets dot 3 and gives dots 0–2 and 4–7 page_indicator_focused.
		for (int i = 0; i < indicatorViews.length; i++) {
			if (i == position) {
				indicatorViews[i].setBackgroundResource(R.drawable.page_indicator);
			} else {
				indicatorViews[i].setBackgroundResource(R.drawable.page_indicator_focused);
			}
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.skip:
			// Both buttons store guideVersion 1 so NullActivity skips the guide on the next
			// launch, then go on to the home screen.
			SharedPreferences prefs = getSharedPreferences("data", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("guideVersion", 1);
			editor.commit();
			startActivity(new Intent(this, CD99DNAActivity.class));
			finish();
			System.gc();
			break;
		case R.id.go:
			prefs = getSharedPreferences("data", Context.MODE_PRIVATE);
			editor = prefs.edit();
			editor.putInt("guideVersion", 1);
			editor.commit();
			startActivity(new Intent(this, CD99DNAActivity.class));
			finish();
			System.gc();
			break;
		default:
			break;
		}
	}

	/**
	 * Handles two actions: guideset0 moves the pager back to the first page, and
	 * guidefinishreceiver finishes the guide and ends the process.
	 */
	private class FinishReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction().equals("com.dna.guideset0") && viewPager != null) {
				viewPager.setCurrentItem(0);
			}
			if (intent != null && intent.getAction().equals("com.dna.guidefinishreceiver")) {
				GuideMainActivity.this.finish();
				// System.exit ends the whole process, not only this activity.
				System.exit(0);
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes the children, then restarts NFC dispatch only if initNfc succeeded.
		activityManager.dispatchResume();
		if (nfcEnabled) {
			nfcManager.startForegroundDispatch();
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Any new intent delivered to the running guide moves the pager back to the first page.
		viewPager.setCurrentItem(0);
	}
}
