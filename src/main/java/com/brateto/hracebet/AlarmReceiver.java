/*
 * Turns an incoming broadcast into a notification, taking text, title and tag from the intent's
 * extras when present and from fixed defaults otherwise, then passing them to
 * SonarFrameworkFunctions.showNotification.
 */
package com.brateto.hracebet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sonar.systems.framework.SonarFrameworkFunctions;

public class AlarmReceiver extends BroadcastReceiver{
	/**
	 * This receiver's fully qualified name, kept as an action string for building intents that
	 * refer to it.
	 */
	public static final String BROADCAST = "com.brateto.hracebet.AlarmReceiver";
	
    @Override
    public void onReceive(Context context, Intent intent)
    {
    	if(intent != null)
    	{
    		// The defaults are the app name as text, a fixed title and tag 898, and each one is
    		// replaced only by an extra with the same key.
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
    			notificationTag = intent.getIntExtra("notificationTag", 898); 		
    		}
    		
    		SonarFrameworkFunctions.showNotification(context, 
    				textToDisplay, 
    				notificationTitle,
    				notificationTag);	
    	}
    }
}
