/*
 * Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid), which no registry here serves.
 * Only the members the app calls. The token is made on this device, once per process; no network.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null)
            instance = new FirebaseInstanceId();
        return instance;
    }

    public String getToken() {
        return token;
    }
}
