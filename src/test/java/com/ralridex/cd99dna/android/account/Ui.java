/*
 * Lets tests wait for app-side effects while the Robolectric main looper keeps running, so work
 * that worker threads post back to it gets done. Every waiter goes through await, which idles the
 * looper, checks the condition and sleeps. service and started pass the matching intent out
 * through a one-element array, because a lambda cannot assign a local variable.
 */
package com.ralridex.cd99dna.android.account;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Waiting for the app's worker threads and the stub server, as the UI would: runs the main looper meanwhile. */
final class Ui {
	private Ui() {}

	/** The app's screen of that name; looked up by name. */
	@SuppressWarnings("unchecked")
	static Class<? extends Activity> screen(String name) {
		try {
			// The name is a simple class name under a fixed activity package; a missing class
			// fails the test as an AssertionError instead of a checked exception.
			return (Class<? extends Activity>) Class.forName("com.ralridex.cd99dna.android.chat.activity." + name);
		} catch (ClassNotFoundException e) {
			throw new AssertionError("no such screen: " + name, e);
		}
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		// Gives up after 500 rounds, which is 10 s of sleeping plus however long each idle takes.
		for (int i = 0; i < 500; i++) {
			// Idling before each check lets callbacks posted to the main thread run first.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return;
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	/** Waits for the app to start the service named (simple class name); the ones started before it are passed over. */
	static Intent service(Application app, String name) throws InterruptedException {
		Intent[] found = {null};
		await(() -> {
			// getNextStartedService removes each intent it returns, so the services skipped here
			// cannot be seen by a later call.
			for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
				if (i.getComponent().getClassName().endsWith("." + name)) { found[0] = i; return true; }
			return false;
		});
		return found[0];
	}

	/** Waits for the activity to start another one; returns its intent. */
	static Intent started(Activity a) throws InterruptedException {
		Intent[] found = {null};
		await(() -> (found[0] = shadowOf(a).getNextStartedActivity()) != null);
		return found[0];
	}

	/** Lets the app's sounds (MediaPlayer.create of a raw tone) prepare and play for half a second. */
	static void sounds() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	/** Waits until the latest toast shows this text. */
	static void toast(String text) throws InterruptedException {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
