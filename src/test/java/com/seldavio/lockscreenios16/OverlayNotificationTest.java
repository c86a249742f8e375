/*
 * Robolectric tests for the lock-screen overlay's notification and music areas and for
 * NotificationHelper's grouping. Before each test, the setup saves a lock screen, grants
 * notification-listener and overlay access, and builds a NotificationContainService. Notifications
 * are posted through that service's shadow, and the service is told it is connected; after that, a
 * screen-off broadcast brings up the overlay. Views are then clicked and the results are read back
 * from the listener's active notifications and from the overlay's views.
 */
package com.seldavio.lockscreenios16;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadata;
import android.media.session.ISessionController;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldavio.lockscreenios16.helpers.LockScreenHelper;
import com.seldavio.lockscreenios16.helpers.LockScreenSetting;
import com.seldavio.lockscreenios16.helpers.NotificationHelper;
import com.seldavio.lockscreenios16.models.Background;
import com.seldavio.lockscreenios16.models.LockScreen;
import com.seldavio.lockscreenios16.services.NotificationContainService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/** A phone-sized screen, so the notification list has room for its rows. */
@Config(qualifiers = "w360dp-h800dp")
public class OverlayNotificationTest extends AppTestBase {
    /**
     * Captured once per test instance so every note() age in minutes counts back from the same
     * instant.
     */
    private final long now = System.currentTimeMillis();
    /**
     * Built fresh in lockScreenAndListenerAccess; sbn() and active() post to and read from its
     * shadow.
     */
    private NotificationContainService listener;

    @Before
    public void lockScreenAndListenerAccess() {
        // A stored lock screen is saved: id 12, background type 1, white color and no bottom
        // widgets.
        LockScreen lockScreen = new LockScreen();
        lockScreen.setId(12);
        lockScreen.setBackground(Background.newBackground(1));
        lockScreen.setColor(Color.WHITE);
        lockScreen.setBottomWidget(new ArrayList<>());
        LockScreenHelper.addLockScreen(lockScreen);
        // The secure setting names this service's flattened component, which is how the app sees
        // listener access granted; overlay permission is granted through the shadow.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationContainService.class).flattenToString());
        ShadowSettings.setCanDrawOverlays(true);
        listener = Robolectric.buildService(NotificationContainService.class).create().get();
    }

    private Notification note(String title, String text, long ago, boolean ongoing) {
        // The "OPEN_" + title action lets a test tell which notification's content intent was
        // sent; the request code is the title's hash.
        PendingIntent open = PendingIntent.getActivity(app, title.hashCode(), new Intent("OPEN_" + title), PendingIntent.FLAG_IMMUTABLE);
        return new Notification.Builder(app, "c").setContentTitle(title).setContentText(text)
                .setWhen(now - ago * 60_000).setOngoing(ongoing).setContentIntent(open).build();
    }

    private StatusBarNotification sbn(String pkg, int id, Notification notification) {
        // The shadow returns a key, and the matching StatusBarNotification is looked up in the
        // listener's active list; an absent key fails with that key as the message.
        String key = shadowOf(listener).addActiveNotification(pkg, id, notification);
        for (StatusBarNotification s : listener.getActiveNotifications()) {
            if (s.getKey().equals(key)) return s;
        }
        throw new AssertionError(key);
    }

    private View showOverlay() {
        // Starts the lock service and turns the screen off, then idles before reading the overlay.
        startLockService();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        return overlay();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private List<String> active() {
        // Titles are sorted so the comparisons do not depend on the order the listener reports
        // them.
        return List.of(listener.getActiveNotifications()).stream()
                .map(s -> s.getNotification().extras.getString(Notification.EXTRA_TITLE)).sorted().collect(Collectors.toList());
    }

    @Test
    public void overlayListsNotificationsToCycleExpandOpenDeleteAndClear() {
        // Ann is 3 minutes old, Bob 2 and Invoice 1, all clearable; Playing is current and
        // ongoing.
        sbn("com.example.chat", 1, note("Ann", "Hi", 3, false));
        StatusBarNotification bob = sbn("com.example.chat", 2, note("Bob", "Yo", 2, false));
        sbn("com.example.mail", 1, note("Invoice", "Due", 1, false));
        sbn("com.example.player", 1, note("Playing", "", 0, true));
        // The connect call comes after posting so the service picks up notifications that already
        // exist.
        listener.onListenerConnected();
        View o = showOverlay();

        // Only clearable ones count; the newest shows alone (mode 1).
        assertEquals("● 3 Notifications", text(o, R.id.tv_notification));
        View one = o.findViewById(R.id.notification_one_view), all = o.findViewById(R.id.notification_all_view);
        assertEquals(View.VISIBLE, one.getVisibility());
        assertEquals("Invoice", text(o.findViewById(R.id.one_view), R.id.tvTitle));
        // The count button cycles all -> hidden -> latest.
        int[][] modes = {{View.GONE, View.VISIBLE}, {View.GONE, View.GONE}, {View.VISIBLE, View.GONE}};
        for (int[] mode : modes) {
            o.findViewById(R.id.btn_notification).performClick();
            idle();
            assertEquals(mode[0], one.getVisibility());
            assertEquals(mode[1], all.getVisibility());
        }
        // A fourth click completes the cycle and returns to the full list.
        o.findViewById(R.id.btn_notification).performClick();
        idle();

        // Grouped by app, newest group first; the chat group expands and collapses.
        RecyclerView list = o.findViewById(R.id.rcv_notification);
        // Two groups: mail holds the newest notification and sits at position 0, and chat at
        // position 1 shows its newest, Bob.
        assertEquals(2, list.getAdapter().getItemCount());
        View chat = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Bob", text(chat, R.id.tvTitle));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.viewOne).getVisibility());
        chat.findViewById(R.id.itemClick).performClick();
        idle();
        // The holder at position 1 is fetched again after each idle so the checks read the view
        // now bound there.
        chat = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, chat.findViewById(R.id.viewShow).getVisibility());
        assertEquals(2, ((RecyclerView) chat.findViewById(R.id.rcvNotificationHide)).getAdapter().getItemCount());
        chat.findViewById(R.id.btnHideFullNotification).performClick();
        idle();
        chat = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.GONE, chat.findViewById(R.id.viewShow).getVisibility());

        // Delete removes the group's newest; the system then reports the removal.
        chat.findViewById(R.id.btnDelete).performClick();
        idle();
        assertEquals(List.of("Ann", "Invoice", "Playing"), active());
        listener.onNotificationRemoved(bob);
        idle();
        assertEquals("● 2 Notifications", text(o, R.id.tv_notification));

        // Open sends the content intent, clears the notification and unlocks.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnOpen).performClick();
        idle();
        assertEquals("OPEN_Invoice", shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(List.of("Ann", "Playing"), active());
        assertNull(overlay());

        // Clear all: the first tap on the close button widens it, the second clears.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        o = overlay();
        assertEquals("● 1 Notification", text(o, R.id.tv_notification));
        o.findViewById(R.id.cvClose).performClick();
        idle();
        assertEquals(2, active().size());
        // After the first tap both Ann and Playing remain; the second removes both, including the
        // ongoing Playing.
        o.findViewById(R.id.cvClose).performClick();
        idle();
        assertTrue(active().isEmpty());
        // The removal callback is sent with the earlier Bob record; with nothing left, the count
        // button is hidden.
        listener.onNotificationRemoved(bob);
        idle();
        assertEquals(View.GONE, o.findViewById(R.id.btn_notification).getVisibility());
    }

    @Test
    public void notificationsGroupByAppNewestFirstAndFilterUnclearable() throws Exception {
        // a1 is 5 minutes old, b1 4, a2 3, b2 2 with an empty title and text, and a3 1 and
        // ongoing.
        ArrayList<StatusBarNotification> posted = new ArrayList<>(List.of(
                sbn("a", 1, note("a1", "x", 5, false)), sbn("b", 1, note("b1", "x", 4, false)),
                sbn("a", 2, note("a2", "x", 3, false)), sbn("b", 2, note("", "", 2, false)),
                sbn("a", 3, note("a3", "", 1, true))));
        // By default only a1, b1 and a2 count. b2 with its empty title and the ongoing a3 are both
        // dropped, making the size 3. Group a comes first because a2 is newer than b1, and titles
        // run newest first within a group.
        assertEquals(List.of(3, "a2", "a:a2,a1|b:b1"), group(posted));
        LockScreenSetting.setShowOnlyNotificationClearable(false);
        // Once unclearable notifications are allowed, a3 joins: the size is 4, a3 is the newest,
        // and it heads group a.
        assertEquals(List.of(4, "a3", "a:a3,a2,a1|b:b1"), group(posted));
        // An empty input reports a size of -1, a null newest notification and a null group list.
        assertEquals(List.of(-1, "null", "null"), group(new ArrayList<>()));
    }

    /** Size, newest title and the groups (package: titles) that NotificationHelper reports. */
    private static List<Object> group(ArrayList<StatusBarNotification> posted) throws Exception {
        // Waiting on the future for up to 10 s also covers an onGetNL call from another thread; a
        // missing call fails with TimeoutException.
        CompletableFuture<String> groups = new CompletableFuture<>();
        // Slot 0 holds the onSize value and slot 1 the title passed to onPost, with null stored as
        // "null".
        Object[] sizeAndLatest = new Object[2];
        NotificationHelper.get().getNotification(posted, new NLCallback() {
            @Override
            public void onGetNL(List<com.seldavio.lockscreenios16.models.Notification> list) {
                groups.complete(list == null ? "null" : list.stream().map(g -> g.getPkName() + ":" + g.getNotifications().stream()
                        .map(s -> s.getNotification().extras.getString(Notification.EXTRA_TITLE)).collect(Collectors.joining(",")))
                        .collect(Collectors.joining("|")));
            }

            @Override
            public void onSize(int s) {
                sizeAndLatest[0] = s;
            }

            @Override
            public void onPost(StatusBarNotification sbn) {
                sizeAndLatest[1] = sbn == null ? "null" : sbn.getNotification().extras.getString(Notification.EXTRA_TITLE);
            }
        });
        String result = groups.get(10, TimeUnit.SECONDS);
        return List.of(sizeAndLatest[0], sizeAndLatest[1], result);
    }

    @Test
    public void musicOfTheActiveSessionShowsAndTakesCommands() {
        List<String> commands = new ArrayList<>();
        // Dynamic proxy standing in for the session binder. Object methods are answered locally:
        // hashCode is 1, equals is identity, and anything else returns "session". Every other
        // call's name is recorded. A primitive return gets its zero value read from a one-element
        // array, so a boolean gives false; anything else returns null.
        ISessionController session = (ISessionController) Proxy.newProxyInstance(ISessionController.class.getClassLoader(),
                new Class<?>[]{ISessionController.class}, (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) return method.getName().equals("hashCode") ? 1 : method.getName().equals("equals") ? proxy == args[0] : "session";
                    commands.add(method.getName());
                    Class<?> type = method.getReturnType();
                    return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
                });
        // The token wraps the proxy with uid 0, so the controller's transport commands reach it
        // and get recorded.
        MediaController controller = new MediaController(app, new MediaSession.Token(0, session));
        Bitmap art = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // The duration of 200000 ms is expected to show as 03:20, and the position of 65000 ms as
        // 01:05; the progress bar is expected to hold the position in milliseconds.
        shadowOf(controller).setMetadata(new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Song")
                .putString(MediaMetadata.METADATA_KEY_ARTIST, "Singer").putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, art)
                .putLong(MediaMetadata.METADATA_KEY_DURATION, 200_000).build());
        shadowOf(controller).setPlaybackState(new PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 65_000, 1f).build());
        // The controller is registered with the session manager's shadow before the listener
        // connects.
        shadowOf((MediaSessionManager) app.getSystemService(Context.MEDIA_SESSION_SERVICE)).addController(controller);
        listener.onListenerConnected();
        View o = showOverlay();

        View music = o.findViewById(R.id.music_view);
        assertEquals(View.VISIBLE, music.getVisibility());
        assertEquals("Song", text(music, R.id.tv_music_name));
        assertEquals("Singer", text(music, R.id.tv_music_album));
        assertNotNull(((ImageView) music.findViewById(R.id.img_album)).getDrawable());
        assertEquals("03:20", text(music, R.id.tv_music_duration));
        assertEquals("01:05", text(music, R.id.tv_music_position));
        assertEquals(65_000, ((ProgressBar) music.findViewById(R.id.pb_music_time)).getProgress());

        // Calls recorded during setup are dropped so that only the button presses are compared.
        commands.clear();
        // While playing, the play button sends pause; after the paused state change below, the
        // same button sends play.
        music.findViewById(R.id.bt_music_play).performClick();
        music.findViewById(R.id.bt_music_next).performClick();
        music.findViewById(R.id.bt_music_previous).performClick();
        shadowOf(controller).executeOnPlaybackStateChanged(new PlaybackState.Builder().setState(PlaybackState.STATE_PAUSED, 65_000, 0f).build());
        idle();
        music.findViewById(R.id.bt_music_play).performClick();
        assertEquals(List.of("pause", "next", "previous", "play"), commands);
    }
}
