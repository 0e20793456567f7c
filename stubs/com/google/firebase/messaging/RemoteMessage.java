/*
 * Stand-in for Firebase Cloud Messaging, which no registry here serves: a received push message,
 * carrying its data payload.
 */
package com.google.firebase.messaging;

import java.util.Map;

/**
 * One push message: the key/value data it carries.
 */
public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
