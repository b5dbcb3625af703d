/*
 * Keeps one process-wide analytics Tracker, made on first request, and the Application last passed
 * to it, which getVersionCode reads. Also shows the forced and optional update dialogs and
 * schedules the repeating alarm that starts TaskService.
 */
package com.dorleto.happybirthdayvideoeditor.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.dorleto.happybirthdayvideoeditor.R;
import com.google.android.gms.analytics.Tracker;

public class AppUtils {
	/**
	 * Null until getDefaultTracker or sendTracker runs, so getVersionCode needs one of them called
	 * first.
	 */
	private static Application sApplication;
	private static Tracker sTracker;

	public static synchronized Tracker getDefaultTracker(Application application) {
		sApplication = application;
		if (sTracker == null) {
			sTracker = new Tracker();
		}
		return sTracker;
	}

	public static void sendTracker(Application application) {
		getDefaultTracker(application).sendScreenView(application.getString(R.string.app_name));
	}

	/**
	 * Gives 0 when the lookup of the app's own package throws.
	 */
	public static int getVersionCode() {
		try {
			return sApplication.getPackageManager().getPackageInfo(sApplication.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Not cancelable and with no negative button, so back or an outside touch cannot close it.
	 */
	public static void showForceUpdateDialog(Activity activity, DialogInterface.OnClickListener onUpdate) {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.update_title)
				.setMessage(R.string.update_force_message)
				.setCancelable(false)
				.setPositiveButton(R.string.update, onUpdate)
				.show();
	}

	public static void showUpdateDialog(Activity activity, DialogInterface.OnClickListener onUpdate,
			DialogInterface.OnClickListener onLater) {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.update_title)
				.setMessage(R.string.update_message)
				.setPositiveButton(R.string.update, onUpdate)
				.setNegativeButton(R.string.later, onLater)
				.show();
	}

	public static void startTaskService(Context context, long interval) {
		// The same request code and intent give the same PendingIntent on each call, and
		// AlarmManager replaces an alarm already set for it, so repeated calls reschedule instead
		// of stacking.
		PendingIntent operation = PendingIntent.getService(context, 0, new Intent(context, TaskService.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The first start is one interval from now; with 86,400,000 ms that is a day later, then
		// once a day.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval, operation);
	}
}
