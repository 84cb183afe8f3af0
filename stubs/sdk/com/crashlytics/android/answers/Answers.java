/*
 * Stand-in for Answers (com.crashlytics.sdk.android:answers), which no registry here serves.
 * Events go to the device log; nothing leaves the device.
 */
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void logContentView(ContentViewEvent event) {
        Log.i("Answers", "Content view: " + event);
    }
}
