/*
 * Responds to any broadcast it receives by rerunning AppActivity's network check whenever a
 * Cocos2d-x activity exists; the broadcast's own intent is never read.
 */
package com.brateto.hracebet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ConnectionReceiver extends BroadcastReceiver
{
	   @Override
	   public void onReceive(final Context context, final Intent intent)
	   {
		   final Cocos2dxActivity act = Cocos2dxActivity.getContext();
		   if(act != null)
		   {
			   AppActivity.checkNetworkConnection(new Intent(act, AppActivity.class));
		   }
		}
}
