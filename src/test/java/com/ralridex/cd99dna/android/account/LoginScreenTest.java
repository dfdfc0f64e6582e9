/*
 * Clicks LoginActivity's login button and checks that it shows a loading text and animation,
 * disables the button and both inputs, and sends no request to the stub server. Pausing the
 * activity clears the animation.
 */
package com.ralridex.cd99dna.android.account;

import android.view.View;
import android.widget.TextView;

import com.ralridex.cd99dna.android.chat.activity.LoginActivity;
import com.ralridex.cd99dna.android.chy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.State;
import server.StubServer;

import static org.junit.Assert.*;

/** LoginActivity (circle menu item 5) animates and locks its inputs on login; it sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
	@Before
	public void setUp() {
		StubServer.start();
		State.load();
	}

	@Test
	public void loginAnimatesAndLocksTheInputs() {
		ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity a = c.get();
		TextView login = a.findViewById(R.id.loginTV);
		View loading = a.findViewById(R.id.loadingIV);
		// Counts the requests already received, so the later check proves that the click added
		// none.
		int requests = State.received.size();
		login.performClick();
		assertEquals("正在登录...", login.getText().toString());
		assertNotNull(loading.getAnimation());
		assertFalse(login.isClickable());
		assertFalse(a.findViewById(R.id.usernameET).isEnabled());
		assertFalse(a.findViewById(R.id.passwordET).isEnabled());
		assertEquals(requests, State.received.size());
		// Pausing through the controller must clear the loading animation.
		c.pause();
		assertNull(loading.getAnimation());
	}
}
