/*
 * After the device boots, schedules a repeating wake-up alarm that broadcasts an intent with
 * AlarmReceiverRepeating's action, carrying the app name, a daily-bonus title and tag 898 as
 * extras.
 */
package com.brateto.hracebet;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

public class BroadcastReceiverRestart extends BroadcastReceiver
{
		@Override
	    public void onReceive(final Context context, final Intent intent)
	    {
		    // Other actions are ignored, and any failure inside the try is swallowed.
		    if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED"))
		    {
		    	  try
		    	  {
		    		  String textToDisplay = context.getResources().getString(R.string.app_name);
		    		  String notificationTitle = "Daily bonus has arrived, Collect it before it expires!";
		    		  int notificationTag = 898;
		    		  // 86,400 s; times 1000 this gives 86,400,000 ms, and twice that,
		    		  // 172,800,000, still fits in an int.
		    		  int dayInSeconds = 60 * 60 * 24;
		    		  
		    		  // Setting all the parameters in the intent 
		  		      long actualDelay = SystemClock.elapsedRealtime() + (dayInSeconds * 1000); // first trigger, one day from now

		  		      Intent notificationIntent = new Intent(AlarmReceiverRepeating.BROADCAST);
		  		      notificationIntent.putExtra("textToDisplay", textToDisplay);
		  		      notificationIntent.putExtra("notificationTitle", notificationTitle);
		  		      notificationIntent.putExtra("notificationTag", notificationTag);
		  		      
		  		      // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching PendingIntent
		  		      // and replaces its extras with these.
		  		      PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		  		      // Get the AlarmManager service 
		  		      AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		  		      
		  		      try
		  		      {
		  		    	  // Cancelling the same PendingIntent first clears any alarm already set
		  		    	  // with it.
		  		    	  am.cancel(pendingIntent);  		    	  
		  		      }
		  		      
		  		      catch(final Throwable t) {}
		  		      
		  		      // The alarm first fires one day after boot and then every two days, measured
		  		      // on the elapsed-realtime clock, and it wakes the device.
		  		      am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, actualDelay, 2 * dayInSeconds * 1000, pendingIntent);
		    	  }
		    	  
		    	  catch(final Throwable t) {}
		    }
	   }
	   
	   private SharedPreferences prefs;
}
