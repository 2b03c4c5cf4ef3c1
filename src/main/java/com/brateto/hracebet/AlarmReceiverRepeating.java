/*
 * Follows the same notification path as AlarmReceiver: extras override the app-name text, the
 * fixed title and tag 898, and SonarFrameworkFunctions.showNotification shows the result. Its
 * BROADCAST action is the one BroadcastReceiverRestart puts on its repeating alarm intent, whose
 * extras carry a daily-bonus title.
 */
package com.brateto.hracebet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sonar.systems.framework.SonarFrameworkFunctions;

public class AlarmReceiverRepeating extends BroadcastReceiver {
	public static final String BROADCAST = "com.brateto.hracebet.AlarmReceiverRepeating";	
	
	@Override
    public void onReceive(Context context, Intent intent)
    {
    	if(intent != null)
    	{
    		String textToDisplay = context.getResources().getString(R.string.app_name);
    		String notificationTitle = "Master, Our team needs you!";
    		int notificationTag = 898;
    		
    		if(intent.hasExtra("textToDisplay"))
    		{
    			textToDisplay = intent.getStringExtra("textToDisplay");
    		}
    		
    		if(intent.hasExtra("notificationTitle"))
    		{
    			notificationTitle = intent.getStringExtra("notificationTitle");
    		}
    		
    		if(intent.hasExtra("notificationTag"))
    		{
    			// hasExtra has already passed here, so the 898 fallback applies only if the extra
    			// exists but is not an int.
    			notificationTag = intent.getIntExtra("notificationTag", 898); 		
    		}
    		
    		SonarFrameworkFunctions.showNotification(context, 
    				textToDisplay, 
    				notificationTitle,
    				notificationTag);	
    	}
    }
	

}
