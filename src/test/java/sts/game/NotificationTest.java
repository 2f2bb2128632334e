/*
 * Checks local notifications scheduled through AlarmManager, their settings, cancellation and
 * restore after boot, and push registration and delivery through the C2DM intents. Alarms are
 * fired by sending their PendingIntent; a notification shows only after the activity is paused and
 * stopped, and its tap intent relaunches the game. Settings and saved alarms are checked across
 * stop, start and a boot broadcast.
 */
package sts.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

public class NotificationTest extends GameTest {
	private final Context m_context = RuntimeEnvironment.getApplication();
	private final ShadowAlarmManager m_alarms = shadowOf((AlarmManager) m_context.getSystemService(Context.ALARM_SERVICE));
	private final ShadowNotificationManager m_notifications = shadowOf((NotificationManager) m_context.getSystemService(Context.NOTIFICATION_SERVICE));

	/**
	 * Schedule times are in epoch seconds, so an alarm at inSeconds(3600) fires at that value
	 * times 1000 in milliseconds.
	 */
	private static long inSeconds(long seconds) {
		return System.currentTimeMillis() / 1000 + seconds;
	}

	@Test
	public void alarmShowsTheNotificationInTheBackgroundAndItsTapRelaunchesTheGame() throws Exception {
		launch();
		renderer.setNotificationsPreferenceExists(true);
		long time = inSeconds(3600);
		renderer.scheduleLocalNotification(77, -1, "Come back", time);
		ShadowAlarmManager.ScheduledAlarm alarm = m_alarms.peekNextScheduledAlarm();
		assertEquals(time * 1000, alarm.triggerAtTime);

		alarm.operation.send();
		idle();
		assertTrue("not shown while the game is in front", m_notifications.getAllNotifications().isEmpty());

		controller.pause().stop();
		alarm.operation.send();
		idle();
		// The notification id is the key passed when scheduling, 77.
		Notification notification = m_notifications.getNotification(77);
		assertEquals(GameActivity.getResource("layout", "notification"), notification.contentView.getLayoutId());
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals("sts.ab.ArcaneBattlegrounds", tap.getComponent().getClassName());

		controller.start().resume().newIntent(tap);
		// The key arrives as a Long, so comparing with an int 77 would fail.
		assertArrayEquals(new Object[] { "local_notification", 77L }, await("updateApplicationLaunchedByType"));
	}

	@Test
	public void settingsPersistOverStopAndStartAndDisabledOnesShowNothing() throws Exception {
		launch();
		renderer.setNotificationsPreferenceExists(true);
		renderer.setLocalNotificationsEnabled(false);
		renderer.setNotificationVibrateEnabled(false);
		renderer.scheduleLocalNotification(5, 1, "one", inSeconds(60));
		controller.pause().stop();
		// While stopped the getters report false, even push, which reads true after start.
		assertFalse("no settings while stopped", renderer.getPushNotificationsEnabled());
		// The alarm is still scheduled with local notifications off, but firing it shows nothing.
		m_alarms.peekNextScheduledAlarm().operation.send();
		idle();
		assertTrue(m_notifications.getAllNotifications().isEmpty());

		controller.start();
		assertTrue(renderer.getNotificationsPreferenceExists());
		assertFalse(renderer.getLocalNotificationsEnabled());
		assertFalse(renderer.getNotificationVibrateEnabled());
		assertTrue(renderer.getPushNotificationsEnabled());
		assertTrue(renderer.getNotificationSoundEnabled());
	}

	@Test
	public void cancelByKeyAndInstanceOrEveryInstance() throws Exception {
		launch();
		renderer.scheduleLocalNotification(5, 1, "one", inSeconds(60));
		renderer.scheduleLocalNotification(5, 2, "two", inSeconds(60));
		renderer.scheduleLocalNotification(6, 1, "three", inSeconds(60));
		assertEquals(3, m_alarms.getScheduledAlarms().size());
		renderer.cancelLocalNotification(5, 2);
		assertEquals(2, m_alarms.getScheduledAlarms().size());
		// Instance -1 cancels every instance of key 5, leaving only key 6.
		renderer.cancelLocalNotification(5, -1);
		assertEquals(1, m_alarms.getScheduledAlarms().size());
		assertEquals("three", shadowOf(m_alarms.peekNextScheduledAlarm().operation).getSavedIntent().getStringExtra("alarm_message"));
	}

	@Test
	public void bootReschedulesSavedAlarmsAndDropsPastOnes() throws Exception {
		launch();
		renderer.scheduleLocalNotification(5, 1, "later", inSeconds(60));
		renderer.scheduleLocalNotification(6, 1, "soon", inSeconds(1));
		controller.pause().stop().destroy();
		// The sleep puts "soon" in the past; cancelling every alarm leaves the restore to the boot
		// broadcast.
		Thread.sleep(1100);
		AlarmManager alarmManager = (AlarmManager) m_context.getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : m_alarms.getScheduledAlarms()) {
			alarmManager.cancel(alarm.operation);
		}
		assertTrue(m_alarms.getScheduledAlarms().isEmpty());

		m_context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		List<ShadowAlarmManager.ScheduledAlarm> restored = m_alarms.getScheduledAlarms();
		assertEquals(2, restored.size());
		for (ShadowAlarmManager.ScheduledAlarm alarm : restored) {
			Intent saved = shadowOf(alarm.operation).getSavedIntent();
			// Only the past alarm is rescheduled with restored_from_the_past set.
			assertEquals(saved.getStringExtra("alarm_message").equals("soon"), saved.getBooleanExtra("restored_from_the_past", false));
		}
		// After boot the saved list keeps only the future alarm, at index 0.
		assertEquals(1, m_context.getSharedPreferences("local_notifications", Context.MODE_PRIVATE).getInt("count", -1));
		assertEquals("later", m_context.getSharedPreferences("local_notifications", Context.MODE_PRIVATE).getString("0:message", null));
	}

	@Test
	public void pushRegistersAndDeliversTokenMessagesAndErrors() throws Exception {
		launch();
		renderer.requestNotificationToken();
		List<Intent> started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
		// The newest started service is the registration request.
		Intent register = started.get(started.size() - 1);
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
		assertEquals("YOUR_GCM_SENDER_ID", register.getStringExtra("sender"));

		m_context.sendBroadcast(c2dm("REGISTRATION").putExtra("registration_id", "device-token"));
		m_context.sendBroadcast(c2dm("REGISTRATION").putExtra("error", "ACCOUNT_MISSING"));
		idle();
		assertArrayEquals(new Object[] { "device-token" }, ShadowJni.calls("updatePushNotificationDeviceToken").get(0));
		assertTrue(logged("sts.game", "NotificationReceiver::ACCOUNT_MISSING"));

		renderer.setNotificationsPreferenceExists(true);
		controller.pause().stop();
		m_context.sendBroadcast(c2dm("RECEIVE").putExtra("message", "Your castle is under attack"));
		idle();
		// A push notification's id is the hash code of its message text.
		Notification notification = m_notifications.getNotification("Your castle is under attack".hashCode());
		assertEquals("push_notification", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("notification_launch_type"));
	}

	private static Intent c2dm(String action) {
		// The category is the package name the launch intent is looked up with.
		return new Intent("com.google.android.c2dm.intent." + action).addCategory("sts.ab");
	}
}
