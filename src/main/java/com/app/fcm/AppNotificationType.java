/*
 * Empty marker interface implemented by the notification messaging service.
 */
package com.app.fcm;

public interface AppNotificationType {
}
