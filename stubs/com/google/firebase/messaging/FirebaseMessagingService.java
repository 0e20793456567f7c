/*
 * Stand-in for Firebase Cloud Messaging, which no registry here serves: the service that
 * receives push messages. Nothing delivers messages on this host; a caller may hand one to
 * onMessageReceived itself.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service that receives push messages; subclasses override onMessageReceived.
 */
public class FirebaseMessagingService extends Service {

    /**
     * Called for every message received; does nothing here.
     */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /**
     * Not bindable.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
