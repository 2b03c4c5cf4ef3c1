/*
 * Robolectric tests for the app's broadcast receivers. They cover the two alarm receivers that
 * post notifications and the boot receiver that schedules a repeating alarm. They also cover the
 * connectivity broadcast that shows the connection dialog and the install referral passed to
 * analytics and to Appnext. Broadcasts go through the application and the main looper is idled, so
 * every receiver has run before the checks.
 */
package com.brateto.hracebet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest
{
	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	private void send(Intent intent)
	{
		app.sendBroadcast(intent);
		// sendBroadcast only queues delivery; idling the main looper is what makes the receivers
		// run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertNotification(int id, String title, String text)
	{
		// Reads back the notification posted under this id.
		Notification notification = shadowOf(notifications).getNotification(id);
		assertEquals(title, notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(text, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void alarmReceiversShowTheExtrasOrTheirDefaults()
	{
		// Both alarm actions must behave the same.
		for (String action : new String[] {AlarmReceiver.BROADCAST, AlarmReceiverRepeating.BROADCAST})
		{
			// The extras set the title, the text and the notification id 7.
			send(new Intent(action).putExtra("textToDisplay", "text").putExtra("notificationTitle", "title").putExtra("notificationTag", 7));
			assertNotification(7, "title", "text");
			send(new Intent(action));
			// Without extras the defaults are id 898, a fixed title and the app name as text.
			assertNotification(898, "Master, Our team needs you!", app.getString(R.string.app_name));
			// Cancelling clears this round's notifications so the next action starts from none.
			notifications.cancelAll();
		}
		// Called directly with a null intent, each receiver must post nothing and not throw.
		new AlarmReceiver().onReceive(app, null);
		new AlarmReceiverRepeating().onReceive(app, null);
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void bootSchedulesTheDailyBonus() throws Exception
	{
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// A locked-boot broadcast sent straight to the receiver must schedule nothing. Only
		// ACTION_BOOT_COMPLETED schedules the alarm.
		new BroadcastReceiverRestart().onReceive(app, new Intent(Intent.ACTION_LOCKED_BOOT_COMPLETED));
		assertEquals(0, alarms.getScheduledAlarms().size());

		send(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
		// The first trigger is one day (86,400,000 ms) ahead on the elapsed clock. It then repeats
		// every 172,800,000 ms, which is two days.
		assertEquals(SystemClock.elapsedRealtime() + 86_400_000L, alarm.getTriggerAtMs());
		assertEquals(172_800_000L, alarm.getIntervalMs());

		// Firing the alarm's PendingIntent and idling delivers it, which must post the daily bonus
		// notification under id 898.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotification(898, "Daily bonus has arrived, Collect it before it expires!", app.getString(R.string.app_name));
	}

	@Test
	public void connectivityChangeShowsTheDialogOnlyWhenOffline()
	{
		// The activity is launched first. With the default network still connected, a connectivity
		// broadcast must show no dialog.
		Robolectric.buildActivity(AppActivity.class).setup();
		send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Once offline, the same broadcast must show the "Connection error!" dialog.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals("Connection error!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	/** Sends one install referral with the draw stored; the analytics receiver must get it. */
	private int appnextReferrals(int draw)
	{
		// The log is cleared so the counts cover only this broadcast; analytics must log exactly
		// one line.
		ShadowLog.clear();
		app.getSharedPreferences(AppActivity.PREF_NAME, 0).edit().putInt(AppActivity.TRACKING_DRAW, draw).commit();
		send(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=test"));
		assertEquals(1, ShadowLog.getLogsForTag("Analytics").size());
		return ShadowLog.getLogsForTag("Appnext").size();
	}

	@Test
	public void installReferrerReachesAppnextOnlyOnDrawZero()
	{
		// A stored draw of 0 forwards the referral to Appnext, and 3 does not.
		assertEquals(1, appnextReferrals(0));
		assertEquals(0, appnextReferrals(3));

		// A stored -1 must be replaced during handling by a draw from 0 to 4.
		appnextReferrals(-1);
		int draw = app.getSharedPreferences(AppActivity.PREF_NAME, 0).getInt(AppActivity.TRACKING_DRAW, -1);
		assertTrue(draw >= 0 && draw <= 4);
	}
}
