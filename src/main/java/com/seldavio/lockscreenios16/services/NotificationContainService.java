package com.seldavio.lockscreenios16.services;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.core.content.ContextCompat;

import com.seldavio.lockscreenios16.App;
import com.seldavio.lockscreenios16.helpers.NotificationContain;
import com.seldavio.lockscreenios16.views.notifications.NotificationViews;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Notification access for the lock screen: hands the active notifications to NotificationViews by
 * broadcast, clears them on request, and follows the active media session for the music players.
 * Registered with App while the listener is connected.
 */
public class NotificationContainService extends NotificationListenerService {
    public MediaMetadata meta;
    public MediaController mediaController;
    public boolean currentlyPlaying;
    public String currentSong;
    public String currentArtist;
    public Bitmap currentArt;
    private MediaSessionManager sessionManager;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("ACTION_GET_CURRENT_NOTIFICATION".equals(action)) {
                sendCurrentNotification();
            } else if ("ACTION_CLEAR_NOTIFICATION".equals(action)) {
                // The senders put the notification key under "tag".
                String key = intent.getStringExtra("tag");
                if (key != null) cancelNotification(key);
            } else if ("ACTION_CLEAR_NOTIFICATION_ALL".equals(action)) {
                cancelAllNotifications();
            }
        }
    };

    private final MediaSessionManager.OnActiveSessionsChangedListener sessionsListener = this::followSession;

    private final MediaController.Callback controllerCallback = new MediaController.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackState state) {
            readMedia();
        }

        @Override
        public void onMetadataChanged(MediaMetadata metadata) {
            readMedia();
        }
    };

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        App.get().setNotificationService(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_GET_CURRENT_NOTIFICATION");
        filter.addAction("ACTION_CLEAR_NOTIFICATION");
        filter.addAction("ACTION_CLEAR_NOTIFICATION_ALL");
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // Listening to media sessions is allowed to an enabled notification listener.
        ComponentName component = new ComponentName(this, NotificationContainService.class);
        sessionManager = (MediaSessionManager) getSystemService(Context.MEDIA_SESSION_SERVICE);
        sessionManager.addOnActiveSessionsChangedListener(sessionsListener, component);
        followSession(sessionManager.getActiveSessions(component));
        sendCurrentNotification();
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        App.get().setNotificationService(null);
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sessionManager != null) sessionManager.removeOnActiveSessionsChangedListener(sessionsListener);
        followSession(null);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        sendCurrentNotification();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        sendCurrentNotification();
    }

    /**
     * Stores the active notifications in NotificationContain (empty while not bound) and
     * tells this app's listeners.
     */
    private void sendCurrentNotification() {
        StatusBarNotification[] active = getActiveNotifications();
        NotificationContain.setStatusBarNotifications(active == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(active)));
        sendBroadcast(new Intent("ACTION_SEND_CURRENT_NOTIFICATION").setPackage(getPackageName()));
    }

    /**
     * Follows the top session of the list (the system orders it by priority); none clears the
     * music fields.
     */
    private void followSession(List<MediaController> controllers) {
        if (mediaController != null) mediaController.unregisterCallback(controllerCallback);
        mediaController = controllers == null || controllers.isEmpty() ? null : controllers.get(0);
        if (mediaController != null) mediaController.registerCallback(controllerCallback);
        readMedia();
    }

    private void readMedia() {
        meta = mediaController == null ? null : mediaController.getMetadata();
        PlaybackState state = mediaController == null ? null : mediaController.getPlaybackState();
        currentlyPlaying = state != null && state.getState() == PlaybackState.STATE_PLAYING;
        currentSong = meta == null ? null : meta.getString(MediaMetadata.METADATA_KEY_TITLE);
        currentArtist = meta == null ? null : meta.getString(MediaMetadata.METADATA_KEY_ARTIST);
        currentArt = meta == null ? null : meta.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART);
        if (currentArt == null && meta != null) currentArt = meta.getBitmap(MediaMetadata.METADATA_KEY_ART);
        updateMusic();
    }

    /**
     * 0 toggles play/pause, 1 skips to the next track, 2 to the previous one.
     */
    public void click(int action) {
        if (mediaController == null) return;
        MediaController.TransportControls controls = mediaController.getTransportControls();
        if (action == 0) {
            if (currentlyPlaying) controls.pause();
            else controls.play();
        } else if (action == 1) {
            controls.skipToNext();
        } else if (action == 2) {
            controls.skipToPrevious();
        }
    }

    /**
     * Shows and fills the lock overlay's players while a session has metadata, hides them
     * otherwise. Does nothing without a lock overlay.
     */
    public void updateMusic() {
        LockScreenService lockService = App.get().getLockService();
        if (lockService == null || lockService.notificationViews == null) return;
        NotificationViews views = lockService.notificationViews;
        // Hiding first stops the running position timer, so showMusicView starts only one.
        views.hideMusicView();
        if (meta == null) return;
        views.showMusicView();
        views.updateMusicView();
    }
}
