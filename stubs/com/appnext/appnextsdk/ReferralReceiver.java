// Stand-in for Appnext's install referral receiver: it logs one line.
package com.appnext.appnextsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ReferralReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.i("Appnext", "referral " + intent.getStringExtra("referrer"));
	}
}
