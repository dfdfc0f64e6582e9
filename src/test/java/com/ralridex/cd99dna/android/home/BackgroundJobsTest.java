/*
 * Exercises the background services that DNAMainEntry starts: the unread-message poll, the
 * versioned push-message fetch and its timed refresh, and the remind-task broadcast. Each test
 * launches the entry screen in setUp, then builds the wanted service from the intent the app
 * really started. Server work happens on other threads, so assertions poll with await while idling
 * the main looper, and the shared database's messagelist table is counted to follow stored and
 * deleted push messages.
 */
package com.ralridex.cd99dna.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.ralridex.cd99dna.android.chat.activity.DNAMainEntry;
import com.ralridex.cd99dna.android.chat.activity.InspectionActivity;
import com.ralridex.cd99dna.android.chy.db.DatabaseHelper;
import com.ralridex.cd99dna.android.chy.receiver.NotificationReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.Callable;

/** The services DNAMainEntry starts: unread-message poll, push messages, remind tasks. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
	static final String IMEI = "861234567890123";
	private Application app;
	private NotificationManager notifications;

	@Before
	public void setUp() {
		// Phone.start returns the application with this IMEI in place; the same value is passed on
		// to the push service below.
		app = Phone.start(IMEI);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// The push server address is set before the entry screen reads it.
		app.getSharedPreferences("server", 0).edit().putString("push_server", "http://127.0.0.1:2222").commit();
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Logs the user in before DNAMainEntry starts, because the services it starts are the
		// subject of these tests.
		HomeScreenTest.logIn(app, "");
		Robolectric.buildActivity(DNAMainEntry.class).setup();
	}

	/** Runs the next service the app started, with the intent it was started with. */
	private Service runStarted(Class<? extends Service> cls) {
		// Started services of other classes are skipped and dropped from the queue, so a later
		// call sees only what comes after the match.
		Intent i;
		while ((i = shadowOf(app).getNextStartedService()) != null && !i.getComponent().getClassName().equals(cls.getName())) { }
		return Robolectric.buildService(cls, i).create().startCommand(0, 1).get();
	}

	/**
	 * Counts the push messages currently stored in the local messagelist table.
	 */
	private int rows() {
		try (android.database.Cursor c = new DatabaseHelper(app).getReadableDatabase().rawQuery("select * from messagelist", null)) { return c.getCount(); }
	}

	/**
	 * Polls up to 200 times, 25 ms apart (about 5 s), idling the main looper so posted callbacks
	 * run, then asserts the condition.
	 */
	private static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) { Thread.sleep(25); ShadowLooper.idleMainLooper(); }
		assertTrue(done.call());
	}

	@Test
	public void unreadMessagePollNotifiesEachNewMessageAndSetsBadge() throws Exception {
		runStarted(com.ralridex.cd99dna.android.chy.service.GetMessageService.class);
		// Exactly one notification is expected for the unread message the server holds.
		await(() -> shadowOf(notifications).getAllNotifications().size() == 1);
		Notification n = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("您有新的消息", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(HomeScreenTest.USER, server.State.received("/PhoneAPI/Message").get(0).p("UserId"));
		// Keeps only the last badge broadcast, since it carries the current count.
		Intent badge = shadowOf(app).getBroadcastIntents().stream().filter(b -> "android.intent.action.BADGE_COUNT_UPDATE".equals(b.getAction()))
				.reduce((a, b) -> b).get();
		assertEquals(1, badge.getIntExtra("badge_count", -1));
	}

	@Test
	public void pushMessagesAreStoredNotifiedAndDeleted() throws Exception {
		server.State.cutShort.add("/messagepush/getmessage"); // the message fetch fails: the new version is not taken as seen
		runStarted(com.ralridex.cd99dna.android.chy.service.GetVersionService.class);
		await(() -> !server.State.received("/MessagePush/GetMessage").isEmpty());
		// Gives the service's thread time to finish after the failed fetch, so a wrongly saved
		// version would show up in the check below.
		Thread.sleep(300);
		assertEquals(0, app.getSharedPreferences("version_code", 0).getInt("version_code_def_local", 0));
		server.State.cutShort.clear();
		// A new entry-screen launch restarts the version service, which now fetches the messages.
		Robolectric.buildActivity(DNAMainEntry.class).setup(); // the next start fetches them
		runStarted(com.ralridex.cd99dna.android.chy.service.GetVersionService.class);
		await(() -> rows() == 1);
		// Both the refresh interval and the version are saved only after a successful fetch.
		assertEquals(30, app.getSharedPreferences("version_code", 0).getInt("Interval_time", 0));
		assertEquals(3, app.getSharedPreferences("version_code", 0).getInt("version_code_def_local", 0));
		// The push service is started directly, with the user and IMEI it reads.
		Intent push = new Intent(app, com.ralridex.cd99dna.android.chy.service.PushMessageService.class).putExtra("userId", HomeScreenTest.USER).putExtra("imei", IMEI);
		Robolectric.buildService(com.ralridex.cd99dna.android.chy.service.PushMessageService.class, push).create().startCommand(0, 1);
		ShadowLooper.idleMainLooper();
		List<Notification> shown = shadowOf(notifications).getAllNotifications();
		// The newest notification is the stored push message.
		assertEquals("欢迎使用99DNA防伪鉴定", shown.get(shown.size() - 1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		await(() -> !server.State.received("/MessagePush/DelMessage").isEmpty());
		// The shown message is deleted on the server by its id and then from the local table.
		assertEquals("p1", server.State.received("/MessagePush/DelMessage").get(0).p("messageId"));
		await(() -> rows() == 0);

		Robolectric.buildActivity(DNAMainEntry.class).setup(); // the timed refresh: Interval_time (30) minutes later
		// Drains the services started by this launch, so the one seen after the clock moves comes
		// from the timer.
		while (shadowOf(app).getNextStartedService() != null) { }
		// Advancing the main looper by Interval_time minutes fires the scheduled refresh.
		ShadowLooper.idleMainLooper(30, java.util.concurrent.TimeUnit.MINUTES);
		assertEquals(com.ralridex.cd99dna.android.chy.service.GetVersionService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void remindTaskBroadcastPostsInspectionReminder() throws Exception {
		runStarted(com.ralridex.cd99dna.android.chy.service.NotificationService.class);
		await(() -> !server.State.received("/PhoneWebAPI/GetRemindTask").isEmpty());
		Thread.sleep(300);
		// Moves the main looper 121 s ahead so the scheduled remind broadcast is sent.
		ShadowLooper.idleMainLooper(121, java.util.concurrent.TimeUnit.SECONDS);
		Intent remind = shadowOf(app).getBroadcastIntents().stream()
				.filter(b -> b.getComponent() != null && b.getComponent().getClassName().equals(NotificationReceiver.class.getName())).findFirst().get();
		assertEquals(HomeScreenTest.USER, remind.getStringExtra("UserId"));
		// The broadcast is delivered to the receiver by hand, since only the sent intent is
		// recorded.
		new NotificationReceiver().onReceive(app, remind);
		Notification n = shadowOf(notifications).getAllNotifications().get(shadowOf(notifications).size() - 1);
		assertEquals("一号巡检点 09:00\n二号巡检点 15:00", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The notification's tap intent opens the inspection screen for the same user.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(InspectionActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(HomeScreenTest.USER, open.getStringExtra("UserId"));
	}
}
