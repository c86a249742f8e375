/*
 * Bundles one app's name, icon, package and notifications for display, set and read through plain
 * accessors that apply no checks.
 */
package com.seldavio.lockscreenios16.models;

import android.graphics.drawable.Drawable;
import android.service.notification.StatusBarNotification;

import java.util.ArrayList;

/**
 * The notifications of one app, grouped for the lock screen list.
 */
public class Notification {
    private String appName;
    private Drawable icon;
    private String pkName;
    /**
     * Kept by reference: the setter stores the caller's list and the getter returns that same
     * list, so edits on either side show in both.
     */
    private ArrayList<StatusBarNotification> notifications;
    /**
     * Set by the caller alone; nothing here derives it from the list.
     */
    private long postTime;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getPkName() {
        return pkName;
    }

    public void setPkName(String pkName) {
        this.pkName = pkName;
    }

    public ArrayList<StatusBarNotification> getNotifications() {
        return notifications;
    }

    public void setNotifications(ArrayList<StatusBarNotification> notifications) {
        this.notifications = notifications;
    }

    public long getPostTime() {
        return postTime;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }
}
