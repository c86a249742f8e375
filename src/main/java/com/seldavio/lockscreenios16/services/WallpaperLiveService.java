package com.seldavio.lockscreenios16.services;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.seldavio.lockscreenios16.Task;
import com.seldavio.lockscreenios16.models.Wallpaper;
import com.seldavio.lockscreenios16.utils.WallpaperUtils;

/**
 * Live wallpaper that loops the video file chosen through setToWallPaper, muted, on the
 * wallpaper surface.
 */
public class WallpaperLiveService extends WallpaperService {
    private static final String PREFS = "live_wallpaper";
    private static final String KEY_PATH = "path";

    /**
     * Remembers the wallpaper's downloaded file and opens the system preview for this service,
     * where the user confirms it.
     */
    public static void setToWallPaper(Activity activity, Wallpaper wallpaper) {
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_PATH, WallpaperUtils.getFile(wallpaper).getAbsolutePath()).apply();
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(activity, WallpaperLiveService.class));
        activity.startActivity(intent);
    }

    /**
     * Puts the default wallpaper back; the task gets false when that fails.
     */
    public static void clear(Activity activity, Task<Boolean> task) {
        boolean cleared;
        try {
            WallpaperManager.getInstance(activity).clear();
            cleared = true;
        } catch (Exception e) {
            e.printStackTrace();
            cleared = false;
        }
        task.callback(cleared);
    }

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    private class VideoEngine extends Engine {
        private MediaPlayer player;
        private boolean prepared;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            String path = getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_PATH, null);
            if (path == null) return;
            try {
                player = new MediaPlayer();
                player.setSurface(holder.getSurface());
                player.setDataSource(path);
                player.setLooping(true);
                player.setVolume(0, 0);
                player.setOnPreparedListener(mp -> {
                    prepared = true;
                    if (isVisible()) mp.start();
                });
                player.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                release();
            }
        }

        /**
         * Plays only while the wallpaper is visible.
         */
        @Override
        public void onVisibilityChanged(boolean visible) {
            if (player == null || !prepared) return;
            if (visible) player.start();
            else player.pause();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            release();
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onDestroy() {
            release();
            super.onDestroy();
        }

        private void release() {
            if (player != null) player.release();
            player = null;
            prepared = false;
        }
    }
}
