// Replacement for the Sonar framework's functions: a real notification and a real rate dialog.
package sonar.systems.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import org.cocos2dx.lib.Cocos2dxActivity;

public class SonarFrameworkFunctions
{
	/**
	 * Posts a notification with id tag that opens the app when tapped.
	 */
	public static void showNotification(Context context, String text, String title, int tag)
	{
		Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Notification notification = new Notification.Builder(context)
				.setContentTitle(title)
				.setContentText(text)
				.setSmallIcon(context.getApplicationInfo().icon)
				.setContentIntent(PendingIntent.getActivity(context, tag, open, 0))
				.setAutoCancel(true)
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(tag, notification);
	}

	/**
	 * Asks over the running activity to rate the game; Rate opens this package's store page.
	 */
	public static void showRatePopup()
	{
		final Activity activity = Cocos2dxActivity.getContext();
		new AlertDialog.Builder(activity)
		.setTitle("Rate the game")
		.setMessage("Enjoying the game? Please rate it.")
		.setPositiveButton("Rate", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
			}
		})
		.setNegativeButton("Later", null)
		.show();
	}
}
