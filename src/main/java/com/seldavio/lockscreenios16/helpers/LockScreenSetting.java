/*
 * Static accessors for lock-screen options kept in the "lock_screen_setting" preferences. Each
 * getter supplies its own default when its key has never been written. Each setter writes with
 * apply(), so the new value can be read at once while the disk write happens in the background.
 */
package com.seldavio.lockscreenios16.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.seldavio.lockscreenios16.App;

public class LockScreenSetting {

    private static final SharedPreferences setting = App.get().getSharedPreferences("lock_screen_setting", Context.MODE_PRIVATE);

    /**
     * The lock screen counts as enabled until setEnable(false) is stored.
     */
    public static boolean isEnable() {
        return setting.getBoolean("enable", true);
    }

    public static void setEnable(boolean enable) {
        setting.edit().putBoolean("enable", enable).apply();
    }

    public static boolean isCelsius() {
        return setting.getBoolean("is_c", true);
    }

    public static void setCelsius(boolean celsius) {
        setting.edit().putBoolean("is_c", celsius).apply();
    }

    /**
     * Read by NotificationHelper: when this is true, only clearable notifications are listed.
     */
    public static boolean isShowOnlyNotificationClearable() {
        return setting.getBoolean("is_show_only_notification_clearable", true);
    }

    public static void setShowOnlyNotificationClearable(boolean is_show_only_notification_clearable) {
        setting.edit().putBoolean("is_show_only_notification_clearable", is_show_only_notification_clearable).apply();
    }

    public static boolean isHideOnCall() {
        return setting.getBoolean("is_hide_on_call", false);
    }

    /**
     * Passing a null Boolean here fails on auto-unboxing with a NullPointerException.
     */
    public static void setHideOnCall(Boolean enable) {
        setting.edit().putBoolean("is_hide_on_call", enable).apply();
    }

    public static int getNotiType() {
        return setting.getInt("noti_type", 1);
    }

    public static void setNotiType(int type) {
        setting.edit().putInt("noti_type", type).apply();
    }

    public static void setLastLockScreen(long value) {
        setting.edit().putLong("last_lock_screen", value).apply();
    }

    public static long getLastLockScreen() {
        return setting.getLong("last_lock_screen", 12);
    }

    public static boolean isPassCodeEnable() {
        return setting.getBoolean("enable_pass_code", false);
    }

    /**
     * Passing a null Boolean here also fails on auto-unboxing with a NullPointerException.
     */
    public static void enablePassCode(Boolean enable) {
        setting.edit().putBoolean("enable_pass_code", enable).apply();
    }

    /**
     * The passcode is stored exactly as given, with no length or format check. getPassCode()
     * returns a fixed default until a value has been put.
     */
    public static void putPassCode(String pass) {
        setting.edit().putString("string_pass_code", pass).apply();
    }

    public static String getPassCode() {
        return setting.getString("string_pass_code", "0000");
    }

    public static boolean isAskLockSystem(){
        return setting.getBoolean("ask_lock",false);
    }

    /**
     * Only ever writes true, and no method here sets the flag back to false.
     */
    public static void setAskLockSystem(){
        setting.edit().putBoolean("ask_lock",true).apply();
    }
}
