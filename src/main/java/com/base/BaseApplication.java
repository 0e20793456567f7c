package com.base;

import android.app.Application;
import android.content.pm.ApplicationInfo;

/**
 * Base application: keeps the running instance and the push notification helper.
 */
public class BaseApplication extends Application {

    /**
     * The running application, set in onCreate.
     */
    public static BaseApplication instance;

    /**
     * There is one helper per process, created with the application object.
     */
    private PushNotificationHelper pushNotificationHelper = new PushNotificationHelper();

    @Override
    public void onCreate() {
        super.onCreate();
        // This is null until Application.onCreate runs. Content providers are created before that
        // point.
        instance = this;
    }

    /**
     * True when the installed build is debuggable.
     */
    public boolean isDebugBuild() {
        // This reads the debuggable flag of the installed package, not a build-time constant.
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public PushNotificationHelper getPushNotificationHelper() {
        return pushNotificationHelper;
    }
}
