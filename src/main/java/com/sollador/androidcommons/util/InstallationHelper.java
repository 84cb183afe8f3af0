/*
 * Tracks which installation the user has chosen, across launches, for classes such as
 * AnnouncementHelper and CategoryHelper to read. init must run first: it loads the installation
 * list through InstallationFinder, keeps the context for later preference writes, and restores the
 * saved id along with its description. setInstallation updates the same two values and persists
 * the id.
 */
package com.sollador.androidcommons.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.sollador.androidcommons.domain.DisplayRow;
import com.sollador.androidcommons.finder.InstallationFinder;

import java.util.ArrayList;
import java.util.List;

public class InstallationHelper {

    private static final String INSTALLATION_ID = "INSTALLATION_ID";

    private static Context context;

    private static String installationId = "";

    private static String installationDescription = "";

    private static List<DisplayRow> installationList = new ArrayList<>();


    public  static void init(Context context) {

        try {
            InstallationFinder installationFinder = new InstallationFinder(context);
            // On failure the previous list is kept, which before any successful load is the empty
            // list from the field.
            installationList = installationFinder.findInstallations();
        } catch (Throwable e) {
            Logger.e("", "Unable to retrieve installation data.", e);
        }

        // Guards against the finder returning null, so the size check and the loop below never see
        // null.
        if (installationList == null)
            installationList = new ArrayList<>();

        InstallationHelper.context = context;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        String currentInstallation = preferences.getString(INSTALLATION_ID, "");

        saveValues(currentInstallation);
    }

    public static boolean hasManyInstallations() {
        return installationList.size() > 1;
    }

    public static boolean isFirstTimeUse(Context context) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Nothing saved under INSTALLATION_ID yet means no installation has been picked.
        return preferences.getString(INSTALLATION_ID, "").isEmpty();
    }

    private static String findInstallationDescription(String id) {

        for (DisplayRow row : installationList) {
            // Matches the row source without regard to case, so id "B" finds a row whose source is
            // "b". No match gives an empty description.
            if (id.equalsIgnoreCase(row.getSource())) {
                return row.getRowDescription();
            }
        }

        return "";
    }


    private static void saveValues(String currentInstallation) {
        installationId = currentInstallation;
        installationDescription = findInstallationDescription(currentInstallation);
    }

    public static void setInstallation(String currentInstallation) {

        saveValues(currentInstallation);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        preferences.edit().putString(INSTALLATION_ID, currentInstallation).apply();
    }

    public static String getInstallationId() {
        return installationId;
    }

    public static String getInstallationDescription() {
        return installationDescription;
    }

    public static List<DisplayRow> getInstallationRows() {
        return installationList;
    }
}
