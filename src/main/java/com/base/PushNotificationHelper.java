package com.base;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands push messages received while the app is in front to the registered listeners.
 */
public class PushNotificationHelper {

    /**
     * Duplicates are kept. A listener added twice is called twice, and removeListener takes out
     * one occurrence.
     */
    private List<PushNotificationListener> listeners = new ArrayList<>();

    public void addListener(PushNotificationListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PushNotificationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Calls every listener, in the order added, on the caller's thread.
     */
    public void triggerNotificationListener(Object notificationModel) {
        // Loops over a copy, so a listener may add or remove listeners, itself included, during
        // the call.
        for (PushNotificationListener listener : new ArrayList<>(listeners)) {
            listener.onPushNotificationReceived(notificationModel);
        }
    }

    public interface PushNotificationListener {
        void onPushNotificationReceived(Object notificationModel);
    }
}
