/*
 * Keeps one process-wide instance that posts a single status-bar notification; each call replaces
 * the previous one, since the id never changes.
 */
package com.evbefen.driver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/** Tells the user, through the status bar, what happened to the USB camera. */
public class UsbNotification {
	private static final int NOTIFICATION_ID = 0x1F63;
	private static UsbNotification instance = null;

	private final Context mContext;

	private UsbNotification(Context context) {
		// Keeping the application context means the singleton never holds on to the Activity it
		// was first asked from.
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/**
	 * Synchronized, so threads racing on the first call still get one instance; the context only
	 * matters on that first call.
	 */
	public static synchronized UsbNotification getInstance(Context context) {
		if (instance == null) {
			instance = new UsbNotification(context);
		}
		return instance;
	}

	public void createNotification(String text) {
		NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager == null) {
			return;
		}
		Notification notification = new Notification.Builder(mContext)
				.setSmallIcon(android.R.drawable.stat_sys_data_bluetooth)
				.setContentTitle(mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()))
				.setContentText(text)
				.setAutoCancel(true)
				.build();
		manager.notify(NOTIFICATION_ID, notification);
	}
}
