package com.zalbetra.android.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class FCMService
{
	public static final String CHANNEL_ID = "push";

	/**
	 * Push messages need a notification channel from Android 8.0 (SDK 26) on; earlier versions
	 * have none.
	 */
	public static void createChannel( Context context )
	{
		if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.O )
			return;

		NotificationChannel channel = new NotificationChannel( CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT );
		( (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE ) ).createNotificationChannel( channel );
	}
}
