/*
 * The constructor copies six strings out of a push message's data map, and generateBundle writes
 * them back under the same keys. A screen opened by that bundle can read the message's fields as
 * if it had the data map itself. The fields are public and can also be changed between the two
 * steps.
 */
package com.app.fcm;

import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * The fields of one push message, read from the message's data under the keys declared in
 * AppNotificationMessagingService.
 */
public class AppNotificationModel {

    public String title, message, noti_type, noti_time, noti_large, noti_thumb;

    public AppNotificationModel(RemoteMessage remoteMessage) {
        // Map.get returns null for a key the sender left out, so any of the six fields may be null
        // and readers should check before use.
        Map<String, String> data = remoteMessage.getData();
        title = data.get(AppNotificationMessagingService.KEY_NOTIFICATION_TITLE);
        message = data.get(AppNotificationMessagingService.KEY_NOTIFICATION_MESSAGE);
        noti_type = data.get(AppNotificationMessagingService.KEY_NOTIFICATION_TYPE);
        noti_time = data.get(AppNotificationMessagingService.KEY_NOTIFICATION_TIME);
        noti_large = data.get(AppNotificationMessagingService.KEY_IMAGE_LARGE);
        noti_thumb = data.get(AppNotificationMessagingService.KEY_IMAGE_SMALL);
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The fields under the same keys, to be put on the intent a notification opens.
     */
    public Bundle generateBundle() {
        // putString also stores null values, so all six keys are present in the bundle even when
        // the message lacked some of them.
        Bundle bundle = new Bundle();
        bundle.putString(AppNotificationMessagingService.KEY_NOTIFICATION_TITLE, title);
        bundle.putString(AppNotificationMessagingService.KEY_NOTIFICATION_MESSAGE, message);
        bundle.putString(AppNotificationMessagingService.KEY_NOTIFICATION_TYPE, noti_type);
        bundle.putString(AppNotificationMessagingService.KEY_NOTIFICATION_TIME, noti_time);
        bundle.putString(AppNotificationMessagingService.KEY_IMAGE_LARGE, noti_large);
        bundle.putString(AppNotificationMessagingService.KEY_IMAGE_SMALL, noti_thumb);
        return bundle;
    }
}
