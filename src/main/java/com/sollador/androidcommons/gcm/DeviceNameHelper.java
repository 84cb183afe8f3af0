/*
 * Lets a user set a device name by tapping five times quickly, then saves it in default shared
 * preferences and starts notification registration again so the new name is sent. onClick counts
 * taps that come less than one second apart; the fifth such tap resets the count and opens a
 * text-input dialog, whose OK button stores the name and calls NotificationActivator.
 */
package com.sollador.androidcommons.gcm;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.sollador.androidcommons.R;
import com.sollador.androidcommons.util.Logger;

import java.util.Date;

public class DeviceNameHelper {
	private static final String DEVICE_NAME = "DeviceName";
	private final Context context;
	private final SharedPreferences preferences;
	/**
	 * Time of the previous tap in milliseconds; it starts at zero, so the first tap always starts
	 * a new count.
	 */
	private long lastClickTimeStamp;
	private int clickCount;

	public DeviceNameHelper(Context context) {
		this.context = context;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public void onClick() {
		long now = new Date().getTime();
		int oneSecond = 1000;

		// A gap of one second or more restarts the count at 1. Taps at 0, 300, 600, 900 and 1200
		// ms count 1 to 5 and open the dialog, while a 1000 ms gap resets to 1.
		if (now - lastClickTimeStamp >= oneSecond) {
			clickCount = 1;
		} else {
			clickCount++;
		}
		lastClickTimeStamp = now;

		if (clickCount >= 5) {
			// The count goes back to zero so the next five quick taps are needed to open the
			// dialog again.
			clickCount = 0;
			openDialog();
		}
	}

	public String getDeviceName() {
		// Returns an empty string when no name has been saved.
		return preferences.getString(DEVICE_NAME, "");
	}

	private void openDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Device Name");

		// Set up the input
		final EditText input = new EditText(context);

		// Specify the type of input expected: plain text
		input.setInputType(InputType.TYPE_CLASS_TEXT);
		// The field starts with the saved name so it can be edited instead of retyped.
		input.setText(getDeviceName());

		builder.setView(input);

		// Set up the buttons
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String name = input.getText().toString();

				preferences.edit().putString(DEVICE_NAME, name).apply();

				try {
					// Registration runs again after saving so the stored name is sent; any failure
					// is logged and the dialog still closes.
					new NotificationActivator(context).activateNotifications();
				} catch (Exception e) {
					Logger.e("", "", e);
				}
			}
		});

		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		builder.create().show();
	}
}
