/*
 * Builds each plain web screen by name with the extras its caller would give, then checks its
 * title and loaded URL through check(). Where a WebViewClient is set, it also checks that links
 * stay in the WebView. WelfareActivity reads the login preferences written just before it, and
 * WebMtActivity reads its static resultUrl. The goods screen is checked apart, for its banner
 * count, its partner grid and its web page, and is then torn down through the whole lifecycle.
 */
package com.ralridex.cd99dna.android.nfc;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralridex.cd99dna.android.chy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The plain web screens show their title, load the page their caller gives, and keep links in view. */
@RunWith(RobolectricTestRunner.class)
public class PlainWebScreensTest {
	/**
	 * The extras intent is retargeted to the named screen. The follow-up link is made by appending
	 * "&next=1", so every URL passed in must already have a query string.
	 */
	static void check(String name, Intent extras, int webId, String title, String url) {
		Class<? extends Activity> screen = Run.screen(name);
		Activity a = Robolectric.buildActivity(screen, extras.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
		WebView web = a.findViewById(webId);
		assertEquals(title, ((TextView) a.findViewById(R.id.tv_Title)).getText().toString());
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		if (shadowOf(web).getWebViewClient() == null) return; // no client: links go to the browser
		// Returning true and loading the link itself is what keeps the link in this screen.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url + "&next=1"));
		assertEquals(url + "&next=1", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void webScreensLoadTheirPages() {
		Application app = Run.start();
		check("NoAccessWebView", new Intent().putExtra("NoAccessURL", "http://m.mainsite.example/Phone/NoAccess?MenuID=5"),
				R.id.noaccess_webview, "页面未授权", "http://m.mainsite.example/Phone/NoAccess?MenuID=5");
		check("WebforCampusActivity", new Intent().putExtra("mGetURL", "http://m.campusapp.example/Phone/Pass?UserID=7"),
				R.id.webforcampus_webview, "post请求页面", "http://m.campusapp.example/Phone/Pass?UserID=7");
		// The logged-in user name written here goes into the Welfare page URL as UserId.
		app.getSharedPreferences("temp", 0).edit().putBoolean("isLogin", true).putString("userName", "demo").commit();
		check("WelfareActivity", new Intent(), R.id.welfare_webview, "福利社", "http://m.scanapp.example/Phone/Welfare?UserId=demo");
		// The identify service's result page (TagReadTask puts its URL in WebMtActivity.resultUrl).
		String result = "https://m.tagcheck.example/Identify/Result?Tid=E004015012345678";
		// The static field is set before the build because the screen reads it instead of an
		// extra.
		Run.set(Run.screen("WebMtActivity"), "resultUrl", result);
		check("WebMtActivity", new Intent(), R.id.mtweb_webview, "鉴定结果", result);

		// The goods screen: the ad pager with the three default banners and, online, the goods web page.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(Run.screen("ClassicMarketingActivity")).setup();
		Activity goods = controller.get();
		// The goods screen starts with three default banners.
		assertEquals(3, (int) Run.<Integer>get(goods, "itemCount"));
		// The partner grid has 24 child views.
		assertEquals(24, ((ViewGroup) goods.findViewById(R.id.classic_gridview)).getChildCount()); // the partners
		assertTrue(shadowOf((WebView) goods.findViewById(R.id.mWebView)).getLastLoadedUrl()
				.startsWith("http://m.example-app.example//Phone/PhoneIndex?t="));
		controller.pause().stop().destroy(); // its banner auto-scroll stops with the screen
	}
}
