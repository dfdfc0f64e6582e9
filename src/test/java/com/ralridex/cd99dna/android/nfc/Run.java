package com.ralridex.cd99dna.android.nfc;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import static org.robolectric.Shadows.shadowOf;

/** What every test of this area does first, and the bounded waits for the app's background threads. */
final class Run {
	/**
	 * Filled by the create listener that start() installs. A copy-on-write list lets sounds()
	 * iterate while another thread adds a player, without a ConcurrentModificationException.
	 */
	private static final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();

	/** Raw sound resources the app created players for, in order. */
	static List<Integer> sounds() {
		List<Integer> ids = new ArrayList<>();
		for (ShadowMediaPlayer p : players) ids.add(p.getSourceResId());
		return ids;
	}

	static Application start() {
		server.StubServer.start();
		server.State.load();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
		// The fixed addresses of the verify server and the menu API point at the stub.
		app.getSharedPreferences("server", 0).edit().putString("203.0.113.10", "127.0.0.1")
				.putString("192.168.1.136", "127.0.0.1").commit();
		// Clearing the list here makes sounds() report only players created after this start().
		players.clear();
		// Every media source reports a 200 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		return app;
	}

	/** Runs the main looper until cond holds (background threads post to it), at most 10 s. */
	static <T> T until(Supplier<T> cond) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T v = cond.get();
			// Null and Boolean.FALSE both mean "not yet"; any other value, true included, ends the
			// wait and is returned. 100 rounds of 100 ms sleep give the 10 s bound, and a timeout
			// returns null instead of failing, so callers must check the result.
			if (v != null && !Boolean.FALSE.equals(v)) return v;
			Thread.sleep(100);
		}
		return null;
	}

	/** The next activity started by a, of the app's screen named (simple name), waiting for it. */
	static Intent started(Activity a, String screen) throws InterruptedException {
		return until(() -> {
			// Drains the started activities one by one. Intents for other screens are consumed and
			// dropped, so a later call will not see them.
			for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; )
				if (i.getComponent() != null && i.getComponent().getClassName().endsWith("." + screen)) return i;
			return null;
		});
	}

	/** The app's screen of that name; looked up by name. */
	@SuppressWarnings("unchecked")
	static Class<? extends Activity> screen(String name) {
		try {
			return (Class<? extends Activity>) Class.forName("com.ralridex.cd99dna.android.chat.activity." + name);
		} catch (ClassNotFoundException e) {
			throw new AssertionError("no such screen: " + name, e);
		}
	}

	/** A field of the app's object (or static field of its class). */
	static <T> T get(Object o, String field) {
		// Passing a Class selects a static field of that class; any other object reads an instance
		// field.
		return o instanceof Class ? ReflectionHelpers.getStaticField((Class<?>) o, field) : ReflectionHelpers.getField(o, field);
	}

	static void set(Class<?> c, String field, Object value) {
		ReflectionHelpers.setStaticField(c, field, value);
	}

	private Run() {}
}
