/*
 * Gets the Firebase Analytics instance lazily and logs a SELECT_CONTENT event whose content type
 * is "screen". sendAnalytics goes through the synchronized getter, which calls initAnalytics only
 * while the field is still null. A failed start is therefore retried on the next send. Failures in
 * obtaining or logging are written to Logger instead of reaching the caller.
 */
package com.sollador.androidcommons;

import android.app.Application;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.sollador.androidcommons.util.Logger;

public class App extends Application {

    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Catches Throwable, so any failure only leaves the field null.
     */
    public void initAnalytics() {
        try {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        } catch (Throwable t) {
            Logger.e("", "Firebase Analytics", t);
        }
    }

    /**
     * Synchronized so concurrent first calls do not obtain the instance twice. It returns null
     * while initialization keeps failing.
     */
    private synchronized FirebaseAnalytics getFirebaseAnalytics () {
        if (firebaseAnalytics == null)
            initAnalytics();
        return firebaseAnalytics;
    }

    public void sendAnalytics(Object tracker, String contentName) {
        FirebaseAnalytics analytics = getFirebaseAnalytics();
        if (analytics != null) {
            try {
                Bundle bundle = new Bundle();
                // The item id is the tracker object's canonical class name. For an anonymous or
                // local class that name is null.
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, tracker.getClass().getCanonicalName());
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, contentName);
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "screen");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            } catch (Exception e) {
                Logger.e("", "Firebase Analytics", e);
            }
        }
    }
}
