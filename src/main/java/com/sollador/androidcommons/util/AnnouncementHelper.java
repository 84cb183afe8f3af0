/*
 * Reads per-category announcement switches from default shared preferences, scoped to the current
 * installation.
 */
package com.sollador.androidcommons.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AnnouncementHelper {

    private final SharedPreferences preferences;

    public AnnouncementHelper(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getPreferenceKeyForCategory(String categoryName) {
        // For example, installation "7" and category "News" give "NOTIFICATION_7_CATEGORY_News"; a
        // missing key reads as enabled.
        return "NOTIFICATION_" + InstallationHelper.getInstallationId() + "_CATEGORY_" + categoryName;
    }

    public boolean isAnnouncementCategoryEnabled(String categoryName) {

        String key = getPreferenceKeyForCategory(categoryName);

        return preferences.getBoolean(key, true);
    }
}
