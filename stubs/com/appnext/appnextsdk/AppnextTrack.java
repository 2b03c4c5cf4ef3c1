// Stand-in for Appnext's ad SDK tracking: it logs one line.
package com.appnext.appnextsdk;

import android.content.Context;
import android.util.Log;

public class AppnextTrack
{
	public static void track(Context context)
	{
		Log.i("Appnext", "track " + context.getPackageName());
	}
}
