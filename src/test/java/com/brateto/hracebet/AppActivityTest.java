package com.brateto.hracebet;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest
{
	/** What the native library stand-in received, one "method value" line a call. */
	static List<String> engine()
	{
		List<String> calls = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("cocos2d-x"))
		{
			calls.add(item.msg);
		}
		return calls;
	}

	@Test
	public void launchReportsToEngine()
	{
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("us");
		Robolectric.buildActivity(AppActivity.class).setup();
		List<String> calls = engine();
		assertTrue(calls.toString(), calls.contains("updateCountryCode US"));
		assertTrue(calls.contains("saveUserStore googleplay"));
		assertTrue(calls.contains("saveAppVersionString 2.0.0"));
	}
}
