/*
 * Passes an install broadcast on to Google Analytics campaign tracking and, for installs whose
 * tracking draw is 0, to Appnext's referral receiver. Each step sits in its own try, so a failure
 * in the first does not block the second.
 */
package com.brateto.hracebet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.appnext.appnextsdk.ReferralReceiver;
import com.google.android.gms.analytics.CampaignTrackingReceiver;

import java.util.Random;

public class InstallReceiver extends BroadcastReceiver 
{
   @Override
   public void onReceive(final Context context, final Intent intent) 
   {
       try 
       {
           new CampaignTrackingReceiver().onReceive(context, intent);
       } 
      
       catch(final Throwable t) { }
       
       try
       {
    	   if(AppActivity.IS_TRACKING_DRAW_ENABLED)
    	   {
	    		SharedPreferences pref = context.getSharedPreferences(AppActivity.PREF_NAME, Context.MODE_PRIVATE);		
	    		
	    		// Uses the same once-per-install draw as AppActivity.onCreate on the same
	    		// preference key, so whichever of the two runs first stores the value.
	    		if(pref.getInt(AppActivity.TRACKING_DRAW, -1) < 0)
				{
					pref.edit().putInt(AppActivity.TRACKING_DRAW, new Random().nextInt(5)).commit();
				}
				
				if(pref.getInt(AppActivity.TRACKING_DRAW, -1) >= 0)
				{
					if(pref.getInt(AppActivity.TRACKING_DRAW, -1) % 5 == 0)
					{
						new ReferralReceiver().onReceive(context, intent);
					}
				}		    		    		
    	   }
       }
       
       catch(final Throwable t) {}
   }
}
