/*
 * Registers the device for push notifications and keeps an enabled flag in default shared
 * preferences. activateNotifications stops unless an installation id exists, stores the flag, then
 * fetches the Firebase token on a background AsyncTask, saves it under REGISTRATION_ID_KEY and
 * sends it with the server name, installation description and flag through GCMRegisterDao. The
 * no-argument overload sends the stored flag again.
 */
package com.sollador.androidcommons.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.sollador.androidcommons.dao.GCMRegisterDao;
import com.sollador.androidcommons.util.InstallationHelper;
import com.sollador.androidcommons.util.Logger;

import java.lang.ref.WeakReference;

public class NotificationActivator {
	private static final String NOTIFICATIONS_ENABLED = "notificationsEnabled";
	public static final String REGISTRATION_ID_KEY = "regID";
	private static final String TAG = "gcm";
	/**
	 * The context is held weakly so the background task does not keep an activity alive.
	 */
	private final WeakReference<Context> activity;
	protected SharedPreferences preferences;

	public NotificationActivator(Context activity) {
		this.activity = new WeakReference<Context>(activity);
		this.preferences = PreferenceManager.getDefaultSharedPreferences(activity);
	}

	public boolean isEnabled() {
		// Notifications count as enabled until a value has been stored.
		return this.preferences.getBoolean(NOTIFICATIONS_ENABLED, true);
	}

	private void setIsEnabled(boolean enabled) {
		this.preferences.edit().putBoolean(NOTIFICATIONS_ENABLED, enabled).apply();
	}

	public void activateNotifications() {
		activateNotifications(isEnabled());
	}

	public void activateNotifications(boolean isEnabled) {
		// Without an installation id nothing is registered and the flag stays as it was.
		if (InstallationHelper.getInstallationId()==null || InstallationHelper.getInstallationId().isEmpty()) {
			Log.d("GCM", "Cannot configure notifications - installation has not been set.");
			return;
		}

		// The flag is stored before the task starts, so isEnabled() inside the task reads this new
		// value.
		setIsEnabled(isEnabled);
		try {
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					try {
						String registrationId = FirebaseInstanceId.getInstance().getToken();

						// The token is written to preferences and read back in
						// registerDeviceWithRaven; apply() updates the in-memory values at once,
						// so the read sees it.
						PreferenceManager.getDefaultSharedPreferences(activity.get()).edit()
								.putString(REGISTRATION_ID_KEY, registrationId)
								.apply();

						registerDeviceWithRaven(activity.get());

						Logger.i("", "GCM registration ID submitted to host.");
					} catch (Throwable ex) {
						// Any failure while getting the token or registering is logged and not
						// rethrown.
						Logger.e("", "", ex);
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
				}

				private boolean registerDeviceWithRaven(Context context) {
					String gcmRegID = PreferenceManager.getDefaultSharedPreferences(context).getString(REGISTRATION_ID_KEY, null);
					// A null token means nothing is sent, and the method returns false.
					if (gcmRegID == null) {
						Logger.i("", "GCM regID not created");
						return false;
					}
					Logger.d(TAG, "registering device");
					GCMRegisterDao dao = new GCMRegisterDao(context);

					String packageName = context.getPackageName();
					// The server name is looked up by resource name "notificationGCMServer" in the
					// app's own package, so each app that uses this class supplies that string.
					String gcmServer = context.getString(context.getResources().getIdentifier("notificationGCMServer", "string", packageName));

					String installation = InstallationHelper.getInstallationDescription();
					dao.register(gcmRegID, gcmServer, installation, isEnabled());
					return true;
				}
			}.execute(null, null, null);
		} catch (UnsupportedOperationException ex) {
			// If starting the task throws UnsupportedOperationException, only a warning is logged;
			// the flag has already been stored.
			Logger.w("Notifications", "Device does not support GCM Notifications.");
		}
	}
}
