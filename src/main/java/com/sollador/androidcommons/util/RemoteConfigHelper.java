/*
 * Holds one process-wide FirebaseRemoteConfig that init sets up, and reads typed values for the
 * keys in RemoteConfigKey. init loads defaults from the config_remote XML resource, starts
 * fetches, and activates the fetched values once the listener sees success. The getters fall back
 * to false or null when init has not run or the key is null.
 */
package com.sollador.androidcommons.util;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sollador.androidcommons.R;

public class RemoteConfigHelper {

    static private FirebaseRemoteConfig remoteConfig;

    public enum RemoteConfigKey {

        enableNavyAds("enableNavyAds"),
        adButlerZoneID("adButlerZoneID");

        private String key;

        private RemoteConfigKey(String key) {
            this.key = key;
        }

        public String toString() {
            return this.key;
        }
    }

    public static void init(final Activity activity) {
        // Once the instance exists, later calls do nothing, even with a different activity.
        if (remoteConfig == null) {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            remoteConfig.fetch(0);
            remoteConfig.setDefaultsAsync(R.xml.config_remote);
            remoteConfig.fetch()
                    .addOnCompleteListener(activity, new OnCompleteListener<Void>() {

                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                remoteConfig.activate();
                                Logger.i("", "Remote Config Fetched.");
                            } else {
                                Logger.e("", "Fatching remote config failed.", task.getException());
                            }
                        }
                    });

        }
    }

    public static Boolean getBoolean(RemoteConfigKey key) {
        if ((remoteConfig == null) || (key == null)) {
            return false;
        }
        return remoteConfig.getBoolean(key.toString());
    }

    public static Integer getInteger(RemoteConfigKey key) {
        if ((remoteConfig == null) || (key == null)) {
            return null;
        }
        String value = remoteConfig.getString(key.toString());
        // Remote Config returns an empty string for a key with no value, which yields null here.
        // Non-numeric text makes Integer.valueOf throw NumberFormatException.
        if ((value == null) || (value.isEmpty())) {
            return null;
        } else {
            return Integer.valueOf(remoteConfig.getString(key.toString()));
        }
    }
}
