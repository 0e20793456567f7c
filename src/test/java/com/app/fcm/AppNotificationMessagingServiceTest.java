/*
 * Delivers a data-only Firebase message straight to onMessageReceived of a service built by
 * Robolectric, and checks the two ways the app handles it. When the only running process is marked
 * cached, the message must become exactly one system notification whose tap intent targets
 * SplashActivity and carries the title. Without that process setup, the message must reach the
 * push helper's listeners as an AppNotificationModel and post nothing.
 */
package com.app.fcm;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.app.AppTestCase;
import com.app.appbase.AppBaseApplication;
import com.app.ui.splash.SplashActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppNotificationMessagingServiceTest extends AppTestCase {

    @Test
    public void messageInBackgroundPostsNotificationThatOpensTheApp() {
        // One process record named after the package, with pid 1. setProcesses replaces the list
        // the shadow ActivityManager reports, so this record's importance alone decides.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app().getPackageName(), 1, new String[]{app().getPackageName()});
        // IMPORTANCE_CACHED is a background importance, so the app is expected to treat itself as
        // not in front.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));

        receive("Bonus", "Your daily income is in.");

        List<Notification> posted = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Bonus", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your daily income is in.", notification.extras.getString(Notification.EXTRA_TEXT));
        // contentIntent is a PendingIntent; its shadow returns the wrapped Intent, so the target
        // and extras can be read without sending it.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("Bonus", tap.getStringExtra(AppNotificationMessagingService.KEY_NOTIFICATION_TITLE));
    }

    @Test
    public void messageInFrontGoesToThePushHelperListeners() {
        List<Object> received = new ArrayList<>();
        // The listener is registered on the application's static instance, and received::add
        // records each object handed to it.
        AppBaseApplication.instance.getPushNotificationHelper().addListener(received::add);

        receive("Bonus", "Your daily income is in.");

        assertEquals(1, received.size());
        assertEquals("Bonus", ((AppNotificationModel) received.get(0)).getTitle());
        // A message handled in front must not also post a notification.
        assertTrue(shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().isEmpty());
    }

    private static void receive(String title, String message) {
        Map<String, String> data = new HashMap<>();
        data.put(AppNotificationMessagingService.KEY_NOTIFICATION_TITLE, title);
        data.put(AppNotificationMessagingService.KEY_NOTIFICATION_MESSAGE, message);
        // create() runs the service's onCreate before the message is delivered. The message
        // carries only the title and message entries of the data map.
        Robolectric.buildService(AppNotificationMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(data));
    }
}
