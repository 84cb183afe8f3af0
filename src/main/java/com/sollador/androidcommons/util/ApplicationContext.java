/*
 * Static holder for values set once for the whole process: two fragment panel ids, a package name
 * and an RSS feed URL. It also checks whether a maps application is installed. Until set, the ints
 * read as 0, the package name as an empty string and the feed URL as null.
 */
package com.sollador.androidcommons.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class ApplicationContext {

    private static int leftFragmentPanelID;

    private static int rightFragmentPanelID;

    private static String packageName = "";

    private static String rssFeedURL;

    public static String getRssFeedURL() {
        return rssFeedURL;
    }

    public static void setRssFeedURL(String rssFeedURL) {
        ApplicationContext.rssFeedURL = rssFeedURL;
    }

    public static int getLeftFragmentPanelID() {
        return leftFragmentPanelID;
    }

    public static void setLeftFragmentPanelID(int leftFragmentPanelID) {
        ApplicationContext.leftFragmentPanelID = leftFragmentPanelID;
    }

    public static int getRightFragmentPanelID() {
        return rightFragmentPanelID;
    }

    public static void setRightFragmentPanelID(int rightFragmentPanelID) {
        ApplicationContext.rightFragmentPanelID = rightFragmentPanelID;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static void setPackageName(String packageName) {
        ApplicationContext.packageName = packageName;
    }

    public static boolean isMapAvailable(Context context) {

        boolean available = false;

        try {
            // getApplicationInfo throws NameNotFoundException when the package is not installed,
            // and that is the only way this method returns false.
            context.getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0);
            available = true;
        } catch (PackageManager.NameNotFoundException e) {
            available = false;
        }

        return available;
    }


}
