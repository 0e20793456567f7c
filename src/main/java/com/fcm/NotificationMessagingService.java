package com.fcm;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

/**
 * Messaging service that turns each incoming message into a model of type T and hands it on.
 * Subclasses build the model, decide what to do with it and how to show it as a notification.
 */
public abstract class NotificationMessagingService<T> extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // FirebaseMessagingService calls this off the main thread, so both abstract methods run
        // there too.
        super.onMessageReceived(remoteMessage);
        // Whatever getNotificationModal returns, null included, is passed on.
        // generatePushNotification is not called here, so pushMessageReceived decides whether to
        // show one.
        pushMessageReceived(getNotificationModal(remoteMessage));
    }

    public abstract T getNotificationModal(RemoteMessage remoteMessage);

    public abstract void pushMessageReceived(T pushNotificationModel);

    public abstract void generatePushNotification(T pushNotificationModel);

    /**
     * True unless a process of this app runs in the foreground.
     */
    public boolean isAppIsInBackground() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // This may be null. On newer Android versions it lists only this app's own processes.
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only IMPORTANCE_FOREGROUND counts. A visible or service-level process still
                // reports background.
                if (process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        || process.pkgList == null) {
                    continue;
                }
                // A process may host several packages, so all are checked against this app's
                // package name.
                for (String packageName : process.pkgList) {
                    if (packageName.equals(getPackageName())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Registers a notification channel; channels exist from API 26 on, older versions skip it.
     */
    public static void createNotificationChannel(Context context, String channelId, String channelName,
                                                 int importance, String channelDescription) {
        // Creating a channel again with the same id adds no second channel; only its name and
        // description are updated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setDescription(channelDescription);
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
