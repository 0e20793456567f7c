/*
 * Receives Firebase push messages through the NotificationMessagingService base, wraps each one in
 * an AppNotificationModel and decides how to present it. When isAppIsInBackground() is true, the
 * message becomes a system tray notification that opens SplashActivity with the model's bundle as
 * extras. Otherwise the model goes to the application's push notification helper for in-app
 * handling. createNotificationChannel registers the channel whose id, the app name,
 * sendNotification later posts to, so it has to run before notifications are shown on Android O
 * and later.
 */
package com.app.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.R;
import com.app.appbase.AppBaseApplication;
import com.app.ui.splash.SplashActivity;
import com.fcm.NotificationMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class AppNotificationMessagingService extends NotificationMessagingService<AppNotificationModel> implements AppNotificationType {

    public static final String KEY_JSON_DATA = "json_data";

    /*notification fields*/
    public static final String KEY_NOTIFICATION_TITLE = "title";
    public static final String KEY_NOTIFICATION_MESSAGE = "message";
    public static final String KEY_NOTIFICATION_TYPE = "noti_type";
    public static final String KEY_NOTIFICATION_TIME = "noti_time";
    public static final String KEY_IMAGE_LARGE = "noti_large";
    public static final String KEY_IMAGE_SMALL = "noti_thumb";


    @Override
    public AppNotificationModel getNotificationModal(RemoteMessage remoteMessage) {
        return new AppNotificationModel(remoteMessage);
    }

    @Override
    public void pushMessageReceived(AppNotificationModel pushNotificationModel) {
        // A null model coming from the base class is ignored.
        if (pushNotificationModel != null) {
            if (isAppIsInBackground()) {
                generatePushNotification(pushNotificationModel);
            } else {
                // In the foreground no tray notification is posted; the helper on the static
                // application instance gets the model instead.
                AppBaseApplication.instance.getPushNotificationHelper().triggerNotificationListener(pushNotificationModel);
            }
        }
    }

    public static void createNotificationChannel(Context context) {
        // Notification channels exist only from API 26, so on older versions this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (context == null) {
                return;
            }
            // The app name serves as id, name and description. It must match CHANNEL_ID in
            // sendNotification, or notifications posted on Android O and later are not shown.
            String channelId = context.getString(R.string.app_name);
            String channelName = channelId;
            String channelDescription = channelId;
            int importance = NotificationManager.IMPORTANCE_HIGH;
            createNotificationChannel(context, channelId, channelName, importance, channelDescription);
        }
    }

    /**
     * Shows a background message on the system tray.
     */
    @Override
    public void generatePushNotification(AppNotificationModel pushNotificationModel) {
        sendNotification(pushNotificationModel);
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param notificationModel notification model received in FCM message.
     */
    private void sendNotification(AppNotificationModel notificationModel) {

        String title = notificationModel.getTitle();
        String message = notificationModel.getMessage();
        Bundle bundle = notificationModel.generateBundle();
        String CHANNEL_ID = getString(R.string.app_name);
        // The intent opens the launcher activity, so a tap starts the app.
        Intent intent = new Intent(this, SplashActivity.class);
        // The model's bundle, when present, is copied into the intent so SplashActivity can read
        // the message data.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, replacing its extras
        // with those of the latest message.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setSmallIcon(R.mipmap.ic_launcher_notification)
                        .setAutoCancel(true) //Automatically delete the notification
                        .setSound(notificationSound);

        notificationBuilder.setContentTitle(title).setContentText(message);

        notificationBuilder.setContentIntent(pendingIntent);
        // The accent color is applied only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setColor(getResources().getColor(R.color.colorAccent));
        }
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(0, notificationBuilder.build());
    }


}
