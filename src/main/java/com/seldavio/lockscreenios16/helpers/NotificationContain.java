/*
 * Process-wide static holder for a list of status-bar notifications. The getter returns null until
 * the setter has been called, and after that it returns the same list object that was set.
 */
package com.seldavio.lockscreenios16.helpers;

import android.service.notification.StatusBarNotification;

import java.util.ArrayList;

public class NotificationContain {

    private static ArrayList<StatusBarNotification> statusBarNotifications;

    public static ArrayList<StatusBarNotification> getStatusBarNotifications() {
        return statusBarNotifications;
    }

    public static void setStatusBarNotifications(ArrayList<StatusBarNotification> statusBarNotifications) {
        NotificationContain.statusBarNotifications = statusBarNotifications;
    }
}
