/*
 * Started by the repeating alarm, it checks the last-open time saved in preferences and, once that
 * is at least PUSH_NO_LONGER_USER_DAY days old, posts one reminder that opens
 * BaseActivityAndengine, then stops itself.
 */
package com.dorleto.happybirthdayvideoeditor.utils;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.dorleto.happybirthdayvideoeditor.AppConst;
import com.dorleto.happybirthdayvideoeditor.R;
import com.dorleto.happybirthdayvideoeditor.activity.BaseActivityAndengine;

import mylibsutil.util.SharePrefUtils;

public class TaskService extends Service {
	private static final String CHANNEL_ID = "open_app";

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Defaulting to now means a missing key gives a gap of 0, so with a positive day count
		// there is no reminder until an open time is saved.
		long lastOpen = SharePrefUtils.getLong(AppConst.SHARE_PREFS_LAST_OPEN_APP, System.currentTimeMillis());
		// The int constant is widened to long by INTERVAL_DAY, so the product cannot overflow int.
		if (System.currentTimeMillis() - lastOpen >= AppConst.PUSH_NO_LONGER_USER_DAY * AlarmManager.INTERVAL_DAY) {
			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, BaseActivityAndengine.class),
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			Notification.Builder builder = new Notification.Builder(this)
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(getString(R.string.notify_title))
					.setContentText(getString(R.string.notify_message))
					.setContentIntent(open)
					.setAutoCancel(true);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// Required from Android O for the notification to appear at all.
				manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name),
						NotificationManager.IMPORTANCE_DEFAULT));
				builder.setChannelId(CHANNEL_ID);
			}
			// Fixed id 1, so a newer reminder replaces an unread one instead of adding a second.
			manager.notify(1, builder.build());
		}
		// One check per start; START_NOT_STICKY keeps the system from restarting it, since the
		// next alarm starts it again.
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
