/*
 * Covers the first-run guide, the CD99DNAActivity home screen and MainActivity's anti-fake page.
 * The guide tests walk the ViewPager pages of both guide screens and check that the pages end with
 * their host. The banner tests delete the cached ad JSON, watch the dot row change from the
 * bundled banners to the server's ads, and check auto-scroll and the banner link. The bottom-bar
 * test checks each button's target and the back-key exit warning. The running field carries the
 * home screen's controller from each test to tearDown.
 */
package com.ralridex.cd99dna.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralridex.cd99dna.android.chat.activity.CD99DNAActivity;
import com.ralridex.cd99dna.android.chat.activity.CaptureActivity;
import com.ralridex.cd99dna.android.chat.activity.ClassicMarketingActivity;
import com.ralridex.cd99dna.android.chat.activity.MainActivity;
import com.ralridex.cd99dna.android.chat.activity.SettingActivity;
import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.guide.GuideActivityFirst;
import com.ralridex.cd99dna.android.chy.guide.GuideMainActivity;
import com.ralridex.cd99dna.android.chy.guide.ViewPagerDemoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import org.robolectric.util.ReflectionHelpers;

/** The first-run guide, the CD99DNAActivity home it leads to, and MainActivity's anti-fake page. */
@RunWith(RobolectricTestRunner.class)
public class GuideAndHomeTest {
	/**
	 * Returned by Phone.start and used for prefs, started activities and system services.
	 */
	private Application app;
	/**
	 * Set by each home-screen test so tearDown can destroy it.
	 */
	private ActivityController<CD99DNAActivity> running;

	@After
	public void tearDown() {
		if (running != null) running.pause().stop().destroy(); // ends its auto-scroll scheduler
	}

	@Before
	public void setUp() {
		app = Phone.start("861234567890123");
		// Ads are saved as files under rootDir, which needs mounted external storage.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	@Test
	public void guideShowsEightPagesWithDotsAndGoStoresGuideVersionThenOpensHome() {
		// The guide's pages are LocalActivityManager activities; Robolectric cannot answer ActivityThread's SDK-sandbox check for them.
		com.android.sdksandbox.flags.FakeFeatureFlagsImpl flags = new com.android.sdksandbox.flags.FakeFeatureFlagsImpl(new com.android.sdksandbox.flags.FeatureFlagsImpl());
		flags.setFlag(com.android.sdksandbox.flags.Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		// The flags object is swapped in through reflection on the static field before the guide
		// is built.
		ReflectionHelpers.setStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS", flags);
		ActivityController<GuideMainActivity> guideRun = Robolectric.buildActivity(GuideMainActivity.class).setup();
		GuideMainActivity guide = guideRun.get();
		// Saved now because a later guide launch replaces the static instance.
		android.app.Activity firstPage = GuideActivityFirst.instance;
		ViewPager pager = guide.findViewById(R.id.viewpager);
		// The pager holds eight pages and the dot row one dot per page.
		assertEquals(8, pager.getAdapter().getCount());
		assertEquals(8, ((ViewGroup) guide.findViewById(R.id.group)).getChildCount());
		pager.setCurrentItem(7);
		// Idling lets the page change settle before the go button is clicked.
		ShadowLooper.idleMainLooper();
		guide.findViewById(R.id.go).performClick();
		// The go click stores guide version 1, finishes the guide and opens the home screen.
		assertEquals(1, app.getSharedPreferences("data", Context.MODE_PRIVATE).getInt("guideVersion", 0));
		assertTrue(guide.isFinishing());
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(CD99DNAActivity.class.getName(), next.getComponent().getClassName());
		guideRun.pause().stop().destroy();
		assertTrue(firstPage.isDestroyed()); // the pages end with the guide

		// The other guide screen launches each page as the pages before it are swiped through.
		ActivityController<ViewPagerDemoActivity> demoRun = Robolectric.buildActivity(ViewPagerDemoActivity.class).setup();
		ViewPagerDemoActivity demo = demoRun.get();
		// Read again because this screen created its own first page.
		firstPage = GuideActivityFirst.instance;
		ViewPager demoPager = demo.findViewById(R.id.viewpager);
		for (int page = 1; page < 8; page++) {
			// Pages are reached one at a time with smooth scrolling, idling after each step.
			demoPager.setCurrentItem(page, true);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(7, demoPager.getCurrentItem());
		// A view found under child 7 shows that the last page was launched while swiping.
		assertTrue(demoPager.getChildAt(7).findViewById(R.id.guide_8logo) != null);
		demo.findViewById(R.id.skip).performClick();
		demoRun.pause().stop().destroy();
		assertTrue(firstPage.isDestroyed());
	}

	@Test
	public void bannerCarouselShowsBundledBannersThenServerAdsAndScrollsAndOpensLink() throws Exception {
		new File(ClassicMarketingActivity.rootDir + "adjson/homepageAdJson.json").delete(); // rootDir is fixed when its class loads: no ads saved by an earlier test
		CD99DNAActivity home = (running = Robolectric.buildActivity(CD99DNAActivity.class).setup()).get();
		ViewPager pager = home.findViewById(R.id.classic_viewpager);
		ViewGroup dots = home.findViewById(R.id.viewGroup);
		// Before the server answers, the five bundled banners give five dots.
		assertEquals(5, dots.getChildCount());
		File json = new File(ClassicMarketingActivity.rootDir + "adjson/homepageAdJson.json");
		// Waits up to about 5 s for the server's three ads to replace them.
		for (int i = 0; i < 200 && dots.getChildCount() != 3; i++) { Thread.sleep(25); ShadowLooper.idleMainLooper(); }
		assertEquals(3, dots.getChildCount());
		// The ad list is saved and its pictures are downloaded to rootDir.
		assertTrue(json.length() > 0 && new File(ClassicMarketingActivity.rootDir + "adpic/ad03.png").length() > 0);
		int first = pager.getCurrentItem();
		// After 1.3 s the auto-scroll has moved exactly one page.
		Thread.sleep(1300);
		ShadowLooper.idleMainLooper();
		assertEquals(first + 1, pager.getCurrentItem());
		// Cleared so the next started activity is the one the banner opens.
		shadowOf(app).clearNextStartedActivities();
		pager.getChildAt(0).performClick();
		Intent link = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		// The banner opens its link in a VIEW intent.
		assertTrue(link.getDataString().startsWith("http://www.brand-"));
	}

	@Test
	public void aSingleServerBannerIsShown() throws Exception {
		File json = new File(ClassicMarketingActivity.rootDir + "adjson/homepageAdJson.json");
		json.delete();
		// Trims the server's ad list to its first entry.
		com.google.gson.JsonArray list = server.State.obj("home").getAsJsonObject("ads").getAsJsonArray("list");
		while (list.size() > 1) list.remove(1);
		CD99DNAActivity home = (running = Robolectric.buildActivity(CD99DNAActivity.class).setup()).get();
		ViewPager pager = home.findViewById(R.id.classic_viewpager);
		ViewGroup dots = home.findViewById(R.id.viewGroup);
		for (int i = 0; i < 200 && dots.getChildCount() != 1; i++) { Thread.sleep(25); ShadowLooper.idleMainLooper(); }
		// One ad gives one dot and one pager child.
		assertEquals(1, dots.getChildCount());
		assertEquals(1, pager.getChildCount());
		// Deleted again so a later test does not start from this one-ad cache.
		json.delete();
	}

	@Test
	public void cd99dnaBottomBarOpensScreensAndWarnsBeforeExit() throws Exception {
		server.State.obj("home").getAsJsonObject("ads").addProperty("version", 0); // no ad refresh running into the next test
		CD99DNAActivity home = (running = Robolectric.buildActivity(CD99DNAActivity.class).setup()).get();
		shadowOf(app).clearNextStartedActivities();
		// This button only shows a hint through the custom toast layout's text view.
		home.findViewById(R.id.bottom_return).performClick();
		assertEquals("请将手机靠近DNA标签进行鉴定", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toasttext)).getText().toString());
		home.findViewById(R.id.bottom_scan).performClick();
		// Scan, genuine and setting each open their own screen.
		assertEquals(CaptureActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.bottom_genuine).performClick();
		assertEquals(ClassicMarketingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.bottom_setting).performClick();
		assertEquals(SettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		ShadowToast.reset();
		home.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(null, ShadowToast.getLatestToast()); // only the back key counts towards exit
		for (int press = 0; press < 3; press++) { // a single press in each 3-s window only warns (two in one window call System.exit)
			// Waiting 3.1 s puts each press in a new 3-s window.
			if (press > 0) Thread.sleep(3100);
			ShadowToast.reset();
			home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals("点击两次退出", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void antiFakePageShowsTitleLoadsVeritagAndGoesBack() {
		MainActivity page = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("Veritag防伪溯源", ((TextView) page.findViewById(R.id.tv_Title)).getText().toString());
		String url = shadowOf((WebView) page.findViewById(R.id.mainWebView)).getLastLoadedUrl();
		// The page URL carries a t parameter and ends with the os marker.
		assertTrue(url, url.startsWith("http://m.veritag.example//Phone/Index?t=") && url.endsWith("&os=android"));
		page.findViewById(R.id.bottom_scan).performClick();
		assertEquals(CaptureActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// The back image finishes the page.
		page.findViewById(R.id.imageView_backTV).performClick();
		assertTrue(page.isFinishing());
	}
}
