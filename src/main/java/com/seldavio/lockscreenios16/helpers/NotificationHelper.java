/*
 * Turns raw status-bar notifications into data for the lock screen and reports it through an
 * NLCallback. Notifications with neither title nor text are dropped. When the clearable-only
 * setting is on, non-clearable ones are dropped too. The newest remaining notification and the
 * count go to onPost and onSize. The rest are then grouped per package into Notification objects,
 * ordered by priority and recency, and passed to onGetNL.
 */
package com.seldavio.lockscreenios16.helpers;

import static android.app.Notification.EXTRA_TEXT;
import static android.app.Notification.EXTRA_TITLE;

import android.os.AsyncTask;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.seldavio.lockscreenios16.App;
import com.seldavio.lockscreenios16.NLCallback;
import com.seldavio.lockscreenios16.models.Notification;
import com.seldavio.lockscreenios16.utils.UiUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class NotificationHelper {

    /**
     * Created lazily by get(). It holds no state, so one instance serves all callers.
     */
    private static NotificationHelper instance;

    public static NotificationHelper get(){
        if (instance == null){
            instance = new NotificationHelper();
        }
        return instance;
    }

    public void getNotification(ArrayList<StatusBarNotification> statusBarNotifications, NLCallback nlCallback){

        // Null or empty input is reported right away on the caller's thread, with -1 meaning no
        // notifications. Otherwise every callback runs on an AsyncTask background thread, off the
        // caller's thread.
        if (statusBarNotifications == null || statusBarNotifications.size() == 0){
            nlCallback.onPost(null);
            nlCallback.onGetNL(null);
            nlCallback.onSize(-1);
            return;
        }

        AsyncTask.execute(() -> {
            ArrayList<StatusBarNotification> listPost = new ArrayList<>();
            for (StatusBarNotification s : statusBarNotifications) {

                CharSequence title = s.getNotification().extras.getCharSequence(EXTRA_TITLE);
                CharSequence content = s.getNotification().extras.getCharSequence(EXTRA_TEXT);

                if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
                    continue;
                }

                if (!LockScreenSetting.isShowOnlyNotificationClearable()) {
                    listPost.add(s);
                    continue;
                }

                if (s.isClearable()) {
                    listPost.add(s);
                }
            }

            // Sorted by post time ascending, so the last element is the newest.
            listPost.sort(Comparator.comparingLong((StatusBarNotification e) -> e.getPostTime()));

            if (listPost.size() > 0){
                // onPost and onSize are sent before grouping starts, so a receiver gets them
                // before onGetNL.
                nlCallback.onPost(listPost.get(listPost.size()-1));
                nlCallback.onSize(listPost.size());
            }else{
                nlCallback.onPost(null);
                nlCallback.onSize(-1);
            }

            ArrayList<Notification> notifications = new ArrayList<>();
            Map<String, ArrayList<StatusBarNotification>> map = new HashMap<>();

            // putMap repeats the title and text check, which every item here has already passed.
            for (StatusBarNotification s : listPost){
                putMap(map,s);
            }

            for (String packageName : map.keySet()){
                ArrayList<StatusBarNotification> list = map.get(packageName);
                if (list != null && list.size() > 0){
                    Notification notification = new Notification();
                    // Two stable sorts are applied: newest first, then highest priority first, so
                    // items with equal priority keep their newest-first order. For example,
                    // A(priority 0, time 100), B(1, 50) and C(0, 200) become C, A, B and then B,
                    // C, A.
                    list.sort((o1, o2) -> {
                        if (o1.getPostTime() > o2.getPostTime()) return -1;
                        if (o1.getPostTime() < o2.getPostTime()) return 1;
                        return 0;
                    });
                    list.sort((o1, o2) -> {
                        if (o1.getNotification().priority > o2.getNotification().priority) return -1;
                        if (o1.getNotification().priority < o2.getNotification().priority) return 1;
                        return 0;
                    });
                    // App name, icon, package and group post time all come from the head item. The
                    // group time is therefore that of its highest-priority notification, which is
                    // not necessarily its newest.
                    notification.setAppName(UiUtils.getAppNameFromPkgName(App.get(), list.get(0).getPackageName()));
                    notification.setIcon(UiUtils.getIconFromPkgName(App.get(), list.get(0).getPackageName()));
                    notification.setPkName(list.get(0).getPackageName());
                    notification.setNotifications(list);
                    notification.setPostTime(list.get(0).getPostTime());
                    notifications.add(notification);
                }
            }

            if (notifications.size() >0){
                // Groups are ordered the same way: by group post time descending, then stably by
                // the priority of each group's head item.
                notifications.sort((o1, o2) -> {
                    if (o1.getPostTime() > o2.getPostTime()) return -1;
                    if (o1.getPostTime() < o2.getPostTime()) return 1;
                    return 0;
                });
                notifications.sort((o1, o2) -> {
                    if (o1.getNotifications().get(0).getNotification().priority > o2.getNotifications().get(0).getNotification().priority) return -1;
                    if (o1.getNotifications().get(0).getNotification().priority < o2.getNotifications().get(0).getNotification().priority) return 1;
                    return 0;
                });
                nlCallback.onGetNL(notifications);
            }else{
                // Reached when every item was filtered out; onPost and onSize have already
                // reported null and -1.
                nlCallback.onGetNL(null);
            }

        });
    }

    /**
     * Appends s to the list for its package, creating that list on first use. The emptiness check
     * returns before the map is touched.
     */
    private void putMap(Map<String, ArrayList<StatusBarNotification>> map, StatusBarNotification s){
        ArrayList<StatusBarNotification> list = map.get(s.getPackageName());

        if (list == null){
            list = new ArrayList<>();
        }
        CharSequence title = s.getNotification().extras.getCharSequence(EXTRA_TITLE);
        CharSequence content = s.getNotification().extras.getCharSequence(EXTRA_TEXT);

        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
            return;
        }

        list.add(s);

        map.put(s.getPackageName(), list);
    }
}
