/*
 * Sends data messages straight into the app's messaging service, then opens the resulting
 * notification the way a user would, by starting its saved content intent. An announcement id
 * leads to the announcement action and an activity id to the activity action. A message without a
 * title gets the text "Notification". A message with a movie id, or an empty message, posts no
 * notification.
 */
package com.sollador.androidcommons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.sollador.androidcommons.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Rule
    public final Running app = new Running("60_announcements.sql");

    /**
     * Shadow of the system notification manager, so tests can read what the service posted.
     */
    private final ShadowNotificationManager notifications = shadowOf((NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

    /** The host delivers a push message to the app's messaging service. */
    private void push(String... keysAndValues) {
        // Arguments are read in key/value pairs. An odd count throws when the last key has no
        // value.
        RemoteMessage.Builder message = new RemoteMessage.Builder("app");
        for (int i = 0; i < keysAndValues.length; i += 2)
            message.addData(keysAndValues[i], keysAndValues[i + 1]);
        Robolectric.buildService(ApplicationGCMListnerService.class).create().get().onMessageReceived(message.build());
    }

    /** Opens the latest notification as the user would. */
    private Intent open(String text) {
        // Takes the first notification in the shadow's list, checks its text, and starts its saved
        // intent on the device. The intent is returned so the caller can check its action.
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals(text, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        app.device.start(intent);
        return intent;
    }

    @Test
    public void openingAPushShowsTheAnnouncementOrActivity() {
        app.launchAt("Naval Station Norfolk");
        push("AnnouncementID", "3", "AnnouncementTitle", "Pool Closed");
        assertEquals(MainActivity.ACTION_ANNOUNCEMENT, open("Pool Closed").getAction());
        app.device.waitForText("The pool is closed this weekend.");

        push("ActivityID", "11", "ActivityTitle", "Spin Class");
        assertEquals(MainActivity.ACTION_ACTIVITY, open("Spin Class").getAction());
        app.device.waitForText("Bring a towel.");
        assertTrue(app.device.screen().contains("Spin Class"));

        // Without a title, the notification text falls back to "Notification".
        push("ActivityID", "11");
        assertEquals(MainActivity.ACTION_ACTIVITY, open("Notification").getAction());
    }

    @Test
    public void anUnexpectedPushIsIgnored() {
        // Neither a movie message nor an empty message posts a notification.
        push("MovieID", "1", "MovieTitle", "Harbor Pups");
        push();
        assertEquals(0, notifications.size());
    }
}
