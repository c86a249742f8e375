/*
 * Keeps the downloaded wallpapers as files in one folder of the app's private storage and hands
 * them to other apps. A wallpaper's filename and live flag give two paths in that folder: the
 * preview path that a download fills and the saved path that saveFileFromPreview renames it to.
 * Listing the folder turns saved files back into Wallpaper objects, and the share and set-as
 * intents reach other apps through FileProvider content URIs with read permission granted.
 */
package com.seldavio.lockscreenios16.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.seldavio.lockscreenios16.App;
import com.seldavio.lockscreenios16.models.Wallpaper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Downloaded wallpapers live in the app's files dir, folder "wallpapers": a download goes to
 * "<filename>.tmp" and saving renames it to "<filename>.png", or ".m4v" for a live one (the
 * extension the lock screen plays as video).
 */
public class WallpaperUtils {
    private static final String LIVE = ".m4v", STATIC = ".png";

    private static File dir() {
        File dir = new File(App.get().getFilesDir(), "wallpapers");
        // mkdirs runs on every call so any path handed out has an existing parent; its result is
        // ignored because it is false also when the folder already exists.
        dir.mkdirs();
        return dir;
    }

    public static File getFile(Wallpaper wallpaper) {
        return new File(dir(), wallpaper.getFilename() + (wallpaper.isLive() ? LIVE : STATIC));
    }

    public static File getPreviewFile(Wallpaper wallpaper) {
        return new File(dir(), wallpaper.getFilename() + ".tmp");
    }

    public static boolean saveFileFromPreview(Wallpaper wallpaper) {
        // Returns false, and the preview stays, when the rename fails, for example when no preview
        // file exists.
        return getPreviewFile(wallpaper).renameTo(getFile(wallpaper));
    }

    /**
     * The saved wallpapers, newest first.
     */
    public static ArrayList<Wallpaper> getAllFileDownloaded() {
        ArrayList<Wallpaper> list = new ArrayList<>();
        File[] files = dir().listFiles();
        if (files == null) return list;
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) {
            String name = file.getName();
            boolean live = name.endsWith(LIVE);
            if (live || name.endsWith(STATIC)) {
                // Both extensions are four characters, so cutting four gives back the filename:
                // "sea.m4v" becomes "sea". Previews end in ".tmp", fail both tests and are left
                // out.
                list.add(new Wallpaper(name.substring(0, name.length() - 4), live ? "dynamic" : "static", new String[0], 0, 0));
            }
        }
        return list;
    }

    /**
     * Offers the saved image to the apps that can use it ("Set as…").
     */
    public static void setWallpaperAs(Activity activity, Wallpaper wallpaper) {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(uri(activity, getFile(wallpaper)), "image/*");
        intent.putExtra("mimeType", "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Set as..."));
    }

    public static void shareFileInApp(Activity activity, Wallpaper wallpaper, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(wallpaper.isLive() ? "video/*" : "image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri(activity, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Share"));
    }

    private static Uri uri(Activity activity, File file) {
        // FileProvider throws IllegalArgumentException when the file lies outside the paths
        // configured for this authority.
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
    }
}
