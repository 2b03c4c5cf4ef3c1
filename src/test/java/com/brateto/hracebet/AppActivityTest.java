/*
 * Robolectric tests that launch AppActivity and check what it reports to the game engine, read
 * back as messages logged under the tag "cocos2d-x". They also check the counters and flags it
 * keeps in SharedPreferences, the tracking draw and the rate prompt. Last, they check its
 * connection dialog and the delayed exit after stop. Each helper clears the log or counts dialogs
 * first, writes preferences, launches, then inspects what that launch alone produced.
 */
package com.brateto.hracebet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest
{
	/**
	 * The application context is shared with every activity launched in a test, so preferences
	 * written through it are what the activity reads.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Setting this manager's active network info to null is how the tests put the device offline.
	 */
	private final ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

	/** What the native library stand-in received, one "method value" line a call. */
	private static List<String> engine()
	{
		// Messages come in logging order, like "updateCountryCode US", and pile up until
		// ShadowLog.clear, so a second launch in one test adds its calls again.
		return ShadowLog.getLogsForTag("cocos2d-x").stream().map(item -> item.msg).collect(Collectors.toList());
	}

	private AppActivity launch()
	{
		// setup() runs create, start, resume and makes the activity visible, so the whole launch
		// path has run before this returns.
		return Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	@Test
	public void launchReportsToEngine()
	{
		// The lower-case SIM country "us" must reach the engine upper-cased.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("us");
		// Two signatures on this package are expected to turn into two separate hash calls.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] {new Signature("0102"), new Signature("0304")};
		AppActivity activity = launch();
		List<String> calls = engine();
		// Passing the call list as the message prints every engine call when this check fails.
		assertTrue(calls.toString(), calls.contains("updateCountryCode US"));
		assertTrue(calls.contains("saveUserStore googleplay"));
		assertTrue(calls.contains("saveAppVersionString 2.0.0"));
		// No AppGratis package is installed in this test, so the flag must not be reported.
		assertFalse(calls.contains("appGratisUser true"));
		// distinct() removes repeated calls, so the count of 2 means two different hashes.
		List<String> hashes = calls.stream().filter(call -> call.startsWith("saveSystemHash")).distinct().collect(Collectors.toList());
		assertEquals(2, hashes.size());
		// Only the first hash's form is checked: 26 or 27 letters or digits.
		assertTrue(hashes.get(0).matches("saveSystemHash [a-zA-Z0-9]{26,27}"));
		assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
	}

	@Test
	public void launchWithoutSimCountryButWithAppGratis()
	{
		// With no SIM country, the engine must get "UNKNOWN".
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(null);
		PackageInfo gratis = new PackageInfo();
		gratis.packageName = "com.imediapp.appgratisv3";
		// Installing a package with exactly this name is what makes the activity report
		// appGratisUser true.
		shadowOf(app.getPackageManager()).installPackage(gratis);
		launch();
		assertTrue(engine().contains("updateCountryCode UNKNOWN"));
		assertTrue(engine().contains("appGratisUser true"));
	}

	/**
	 * Returns how many "Appnext" lines this launch logged, which is the number of track calls. The
	 * log is cleared first so earlier launches don't count.
	 */
	private int appnextTracksOnLaunch(int draw)
	{
		ShadowLog.clear();
		app.getSharedPreferences(AppActivity.PREF_NAME, 0).edit().putInt(AppActivity.TRACKING_DRAW, draw).commit();
		launch();
		return ShadowLog.getLogsForTag("Appnext").size();
	}

	@Test
	public void launchTracksOnlyOnDrawZeroAndKeepsTheDraw()
	{
		assertEquals(1, appnextTracksOnLaunch(0));
		assertEquals(0, appnextTracksOnLaunch(2));
		// A stored draw of -1 must be replaced by a new draw from 0 to 4; the next lines check
		// that range.
		appnextTracksOnLaunch(-1);
		SharedPreferences pref = app.getSharedPreferences(AppActivity.PREF_NAME, 0);
		int draw = pref.getInt(AppActivity.TRACKING_DRAW, -1);
		assertTrue(draw >= 0 && draw <= 4);
		// A later launch must keep the stored draw unchanged.
		launch();
		assertEquals(draw, pref.getInt(AppActivity.TRACKING_DRAW, -1));
	}

	/**
	 * Seeds the start counter and rated flag, then reports whether the launch showed a new dialog.
	 * It also checks the counter was raised by exactly one, e.g. 9 becomes 10.
	 */
	private boolean ratePromptOnStart(long start, boolean rated)
	{
		SharedPreferences prefs = app.getSharedPreferences("pref_h765h", 0);
		prefs.edit().putLong("num_hf6", start).putBoolean("has_rated00", rated).commit();
		int shown = ShadowDialog.getShownDialogs().size();
		launch();
		assertEquals(start + 1, prefs.getLong("num_hf6", 0));
		return ShadowDialog.getShownDialogs().size() > shown;
	}

	@Test
	public void ratePromptOnStarts9And22UnlessRated()
	{
		// A stored count of 9 or 22 prompts and 10 does not. A true rated flag stops the prompt
		// even at 9.
		assertTrue(ratePromptOnStart(9, false));
		assertTrue(ratePromptOnStart(22, false));
		assertFalse(ratePromptOnStart(10, false));
		assertFalse(ratePromptOnStart(9, true));
	}

	@Test
	public void offlineResumeShowsConnectionDialogWhoseTryAgainRestarts()
	{
		shadowOf(connectivity).setActiveNetworkInfo(null);
		AppActivity activity = launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Connection error!", shadowOf(dialog).getTitle().toString());
		// The dialog can't be cancelled, so its button is the only way out.
		assertFalse(shadowOf(dialog).isCancelable());

		// After Try again and one idle, the engine has exitGameLayer false but no restart has
		// started. The restart only appears once 200 ms of looper time pass.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(engine().contains("exitGameLayer false"));
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent restart = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppActivity.class.getName(), restart.getComponent().getClassName());
		// The restart intent must carry exactly CLEAR_TOP and NEW_TASK.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, restart.getFlags());
	}

	/**
	 * Optionally launches offline so the dialog shows, then restores the network before pause and
	 * stop. It then runs the clock 10 seconds and reports whether the game layer was exited.
	 */
	private boolean exitsTenSecondsAfterStop(boolean offlineAtResume)
	{
		ShadowLog.clear();
		// The default network info is saved here so it can be put back after launch.
		NetworkInfo up = connectivity.getActiveNetworkInfo();
		if (offlineAtResume)
		{
			shadowOf(connectivity).setActiveNetworkInfo(null);
		}
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		shadowOf(connectivity).setActiveNetworkInfo(up);
		controller.pause().stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		return engine().contains("exitGameLayer false");
	}

	@Test
	public void stopExitsTheGameLayerUnlessTheDialogCausedIt()
	{
		// After a normal launch, stopping exits the game layer within 10 seconds and no dialog was
		// shown.
		assertTrue(exitsTenSecondsAfterStop(false));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// When the dialog appeared at resume, the later stop must not exit the game layer.
		assertFalse(exitsTenSecondsAfterStop(true));
	}
}
