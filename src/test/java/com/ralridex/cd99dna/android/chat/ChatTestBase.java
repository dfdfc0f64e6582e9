package com.ralridex.cd99dna.android.chat;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.db.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.State;
import server.StubServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared start for the chat and friends jobs: the stub server, user demo logged in (as SettingActivity leaves it). */
@RunWith(RobolectricTestRunner.class)
public abstract class ChatTestBase {
	static final String DEMO = "6b1f2c3d-0001-4a00-8000-000000000001", FRIEND = "6b1f2c3d-0002-4a00-8000-000000000002";
	Application app;
	private final List<ActivityController<?>> opened = new ArrayList<>();

	@Before
	public void start() {
		StubServer.start();
		State.load();
		app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("temp", 0).edit().putBoolean("isLogin", true).putString("userName", DEMO).commit();
		// every clip and video a run makes plays for 2 s
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(2000, 0));
	}

	/** Runs the main looper until the condition holds (background threads talk to the server meanwhile). */
	static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
	}

	/** The app's screen of that name, looked up by name. */
	@SuppressWarnings("unchecked")
	static Class<? extends Activity> screen(String name) {
		try {
			return (Class<? extends Activity>) Class.forName("com.ralridex.cd99dna.android.chat.activity." + name);
		} catch (ClassNotFoundException e) {
			throw new AssertionError("no such screen: " + name, e);
		}
	}

	/** A registered user who is no friend of demo. */
	static String stranger(String name) {
		JsonObject u = new JsonObject();
		u.addProperty("UserId", "u-" + name);
		u.addProperty("PhoneName", name);
		u.addProperty("PhonePassWord", "123456");
		u.addProperty("UserName", name);
		State.add("users", u);
		return "u-" + name;
	}

	/** A message the peer sends through the server. */
	static void peerSends(String from, String to, String text, int secondsAgo) {
		JsonObject m = new JsonObject();
		m.addProperty("Id", State.nextId());
		m.addProperty("UserId", from);
		m.addProperty("ToUserId", to);
		m.addProperty("Content", text);
		m.addProperty("Type", 1);
		m.addProperty("MsgType", 1);
		m.addProperty("CreateTime", State.time(System.currentTimeMillis() - secondsAgo * 1000L));
		m.addProperty("Read", false);
		State.add("chatMessages", m);
	}

	static List<JsonObject> stored(String from, String to) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject m : State.rows("chatMessages", "UserId", from)) if (to.equals(State.str(m, "ToUserId"))) out.add(m);
		return out;
	}

	SQLiteDatabase db() {
		return new DatabaseHelper(app).getWritableDatabase();
	}

	/** A message already in the thread's local history. */
	void history(String peer, String text, int itemType, String createTime, String messageId) {
		ContentValues v = new ContentValues();
		v.put("UserId", DEMO);
		v.put("ToUserId", peer);
		v.put("Content", text);
		v.put("Type", itemType == 1 || itemType == 3 ? "3" : "1");
		v.put("CreateTime", createTime);
		v.put("isComing", itemType % 2 == 0 ? "1" : "0");
		v.put("ItemType", itemType);
		v.put("MessageId", messageId);
		try (SQLiteDatabase d = db()) { d.insert("chatmessageslist", null, v); }
	}

	/** The thread as MessageFragment and UserDetailActivity open it. */
	Activity openThread(String peer) {
		Intent i = new Intent(app, screen("ChatDetailActivity")).putExtra("UserId", DEMO).putExtra("ToUserId", peer);
		return start(screen("ChatDetailActivity"), i);
	}

	static Intent next(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	/** Opens a screen; it is closed after the test, so its polls stop. */
	<T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		opened.add(c);
		return c.get();
	}

	@After
	public void closeScreens() {
		for (ActivityController<?> c : opened) {
			try { c.pause().stop().destroy(); } catch (RuntimeException ignored) { /* already finished */ }
		}
		// The chat API, with the user's key and the messages, is only spoken over TLS.
		synchronized (State.received) {
			for (server.Request r : State.received) if (r.path.contains("/ChatManage/")) assertTrue(r + " in clear text", r.secure);
		}
	}

	static void layout(View v, int w, int h) {
		v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, w, h);
	}

	static RecyclerView thread(Activity a) {
		return a.findViewById(R.id.chatdetail_rv);
	}

	/** The texts the view shows. */
	static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return out;
	}

	/** The first visible view under root showing text. */
	static TextView withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView t = withText(((ViewGroup) root).getChildAt(i), text);
				if (t != null) return t;
			}
		return null;
	}

	static void sleep(long ms) {
		try { Thread.sleep(ms); } catch (InterruptedException e) { throw new RuntimeException(e); }
	}

}
