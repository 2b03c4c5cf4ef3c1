package com.brateto.hracebet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts AppActivity as a phone's launcher does and prints what the engine received; not a test:
 * mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
	@Test
	public void launch()
	{
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(AppActivity.class).setup();
	}
}
