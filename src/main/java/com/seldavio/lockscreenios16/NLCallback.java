/*
 * Receives a notification list, a count, and each newly posted status bar notification.
 */
package com.seldavio.lockscreenios16;

import android.service.notification.StatusBarNotification;

import com.seldavio.lockscreenios16.models.Notification;

import java.util.List;

public interface NLCallback {
    void onGetNL(List<Notification> list);
    void onSize(int s);
    void onPost(StatusBarNotification sbn);

}
