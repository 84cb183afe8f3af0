/*
 * Receives Firebase Cloud Messaging data messages and turns announcement or activity records into
 * a tapped-to-open system notification. onMessageReceived picks the record type from the data keys
 * and passes it to generateNotification. generateNotification builds the notification and points
 * it at the configured main activity, with the record id in an extra. MainActivity reads that
 * extra on launch.
 */
package com.sollador.androidcommons;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.sollador.androidcommons.activity.MainActivity;
import com.sollador.androidcommons.util.Logger;

import java.util.Map;

@SuppressLint("Registered")
public class ApplicationGCMListnerService extends FirebaseMessagingService {

	/**
	 * Channel id registered on Android O and later; every notification from this service shares
	 * it.
	 */
	private static final String CHANNEL_ID = "3455";

	private static final String MESSAGE_BUNDLE_ANNOUNCEMENT_ID = "AnnouncementID";
	private static final String MESSAGE_BUNDLE_ACTIVITY_ID = "ActivityID";
	public static final String NOTIFICATION_RECORD_ID = "recordID";
	private static final String TAG = "NotificationListenerService";

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Map<String, String> data = remoteMessage.getData();
		// Messages with no data payload are ignored here.
		if (!data.isEmpty()) {
			Logger.i(TAG, "Received: " + data.toString());
			// If a message carries both ids, the announcement wins and the activity id is ignored.
			if (data.containsKey(MESSAGE_BUNDLE_ANNOUNCEMENT_ID)) {
				String notificationTitle = "Notification";
				if (data.containsKey("AnnouncementTitle"))
					notificationTitle = data.get("AnnouncementTitle").toString();
				// The title falls back to "Notification" when AnnouncementTitle is absent; the
				// same fallback is used for ActivityTitle below.
				generateNotification(MainActivity.ACTION_ANNOUNCEMENT, data.get(MESSAGE_BUNDLE_ANNOUNCEMENT_ID).toString(), notificationTitle);
			} else if (data.containsKey(MESSAGE_BUNDLE_ACTIVITY_ID)) {
				generateNotification(MainActivity.ACTION_ACTIVITY, data.get(MESSAGE_BUNDLE_ACTIVITY_ID).toString(), data.containsKey("ActivityTitle") ? data.get("ActivityTitle").toString() : "Notification");
			} else
				Logger.reportInfo(TAG, "Unexpected notification has been received.");
		}
	}

	/**
	 * The notification's title is the app name and its text is the announcement or activity title;
	 * the action tells MainActivity which detail screen to open.
	 */
	protected void generateNotification(String notificationAction, String recordID, String notificationTitle) {
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder;
		// Channels exist only from Android O. The channel is created on every message, and Android
		// keeps an already-registered channel with the same id.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel notificationChannel = createNotificationChannel(notificationManager);
			notificationManager.createNotificationChannel(notificationChannel);
			builder = new NotificationCompat.Builder(this, notificationChannel.getId());
		} else {
			// Below O the channel id is not used, so null is passed.
			builder = new NotificationCompat.Builder(this, null);
		}
		builder.setSmallIcon(R.drawable.notification)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(notificationTitle);

		// The target activity class name comes from a string resource so an app can substitute its
		// own subclass. An unknown name falls back to MainActivity.
		String mainActivityName = getResources().getString(R.string.mainActivityName);
		Class mainActivityClass;
		try {
			mainActivityClass = Class.forName(mainActivityName);
		} catch (ClassNotFoundException e) {
			mainActivityClass = MainActivity.class;
		}
		Intent resultIntent = new Intent(this, mainActivityClass);
		resultIntent.setAction(notificationAction);
		resultIntent.putExtra(ApplicationGCMListnerService.NOTIFICATION_RECORD_ID, recordID);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every notification,
		// replacing its extras with those of the newest record.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		builder.setContentIntent(resultPendingIntent);
		builder.setAutoCancel(true);
		// Fixed id 0, so each new notification replaces the one already shown instead of stacking.
		notificationManager.notify(0, builder.build());
	}

	/**
	 * Returns null below Android O; the only caller invokes it inside the O check.
	 */
	private NotificationChannel createNotificationChannel(NotificationManager notificationManager) {
		NotificationChannel notificationChannel = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationChannel = new NotificationChannel(CHANNEL_ID, "Notification", NotificationManager.IMPORTANCE_DEFAULT);
			notificationChannel.setDescription("Notification");
		}
		return notificationChannel;
	}

}
