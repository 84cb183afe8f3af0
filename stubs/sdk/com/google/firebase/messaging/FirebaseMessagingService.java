/*
 * Stand-in for Firebase Cloud Messaging's service (com.google.firebase:firebase-messaging), which no registry
 * here serves. A plain Service: whoever delivers a push message (the host) calls onMessageReceived.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
