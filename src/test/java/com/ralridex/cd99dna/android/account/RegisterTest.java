/*
 * Opens RegisterActivity from SettingsActivity's register row and submits it five times: an empty
 * name, mismatched passwords, a short password, a taken name, and finally valid input. Each
 * attempt is checked by its toast. The successful post stores the user on the stub server, the
 * screen closes three seconds later, and the new user then logs in through SettingActivity.
 */
package com.ralridex.cd99dna.android.account;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ralridex.cd99dna.android.chy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.State;
import server.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** RegisterActivity (from SettingsActivity's "注册"): field checks, the Volley POST, then the new user logs in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	@Before
	public void setUp() {
		StubServer.start();
		State.load();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	/**
	 * Fills the three fields and clicks submit. Every call reuses the same activity, so earlier
	 * text is overwritten.
	 */
	static void submit(Activity r, String name, String pwd, String again) {
		((EditText) r.findViewById(R.id.register_uName)).setText(name);
		((EditText) r.findViewById(R.id.register_pwd)).setText(pwd);
		((EditText) r.findViewById(R.id.register_repwd)).setText(again);
		r.findViewById(R.id.register_submit).performClick();
	}

	@Test
	public void checksFieldsRegistersAndTheNewUserLogsIn() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity s = Robolectric.buildActivity(Ui.screen("SettingsActivity")).setup().get();
		s.findViewById(R.id.settings_register).performClick();
		// The intent that SettingsActivity started is the one that launches RegisterActivity.
		Activity r = Robolectric.buildActivity(Ui.screen("RegisterActivity"), Ui.started(s)).setup().get();

		submit(r, "", "abcdef", "abcdef");
		Ui.toast("用户名或密码不能为空");
		submit(r, "walker01", "abcdef", "abcdeg");
		Ui.toast("确认密码不一致,请重新输入");
		// Three characters fail the six-character minimum.
		submit(r, "walker01", "abc", "abc");
		Ui.toast("用户名或密码长度不能少于6位");
		// The name friend is already taken in the stub data.
		submit(r, "friend", "abcdef", "abcdef");
		Ui.toast("用户名已存在");
		submit(r, "walker01", "abcdef", "abcdef");
		Ui.toast("注册成功,3秒后返回上一级");
		assertEquals("abcdef", State.str(State.user("walker01"), "PhonePassWord"));
		// Advancing the main looper by three seconds runs the delayed finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(r.isFinishing());

		Activity a = Robolectric.buildActivity(Ui.screen("SettingActivity")).setup().get();
		SettingLoginTest.login(a, "walker01", "abcdef");
		Ui.await(() -> app.getSharedPreferences("temp", 0).getBoolean("isLogin", false));
		// After login the temp preferences hold the new user's UserId from the stub, not the typed
		// name.
		assertEquals(State.str(State.user("walker01"), "UserId"), app.getSharedPreferences("temp", 0).getString("userName", ""));
	}
}
