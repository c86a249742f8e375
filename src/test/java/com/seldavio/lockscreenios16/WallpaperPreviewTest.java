/*
 * Drives the wallpaper preview screen end to end against a local HTTP server on port 8765. Each
 * test opens the store from the main screen, taps a grid cell and starts the preview activity from
 * the intent that the tap queued. It then waits for the background download before checking saved
 * files, popup-menu intents and, for video wallpapers, the live service's media player. The
 * helpers all read the main field, so setup must run first. The server is stopped after each test
 * so the port is free for the next setup.
 */
package com.seldavio.lockscreenios16;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.seldavio.lockscreenios16.activities.CustomWidgetActivity;
import com.seldavio.lockscreenios16.activities.MainActivity;
import com.seldavio.lockscreenios16.activities.WallpaperPreviewActivity;
import com.seldavio.lockscreenios16.models.Background;
import com.seldavio.lockscreenios16.models.Wallpaper;
import com.seldavio.lockscreenios16.services.WallpaperLiveService;
import com.sun.net.httpserver.HttpServer;
import com.yqritc.scalablevideoview.ScalableVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

public class WallpaperPreviewTest extends AppTestBase {
    /**
     * This is set in setup; top(), openCell() and preview() all read its fragments and its queue
     * of started activities.
     */
    private MainActivity main;
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Downloads in these tests come from this port; the saved file is later compared byte for
        // byte with the served one.
        server = stubserver.StubServer.start(8765);
        // FileProvider keeps the roots of the first app it served, and every test has its own dirs.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Granting storage before start lets later taps on the downloaded-list button open it
        // directly, instead of raising the permission request that WallpaperStoreTest checks.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = start(MainActivity.class);
        // bt_custom opens the wallpaper store, and idle() lets the fragment transaction and the
        // grid binding finish before any cell is looked up.
        main.findViewById(R.id.bt_custom).performClick();
        idle();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void staticWallpaperDownloadsSavesAndOffersLockScreenSetAsAndShare() throws Exception {
        WallpaperPreviewActivity preview = openCell(0);
        // A visible save button is the sign that the download has completed; the idle() after it
        // flushes the remaining posted UI work before the progress text is read.
        waitFor(() -> preview.findViewById(R.id.bt_save1).getVisibility() == View.VISIBLE);
        idle();
        assertEquals("100%", ((TextView) preview.findViewById(R.id.tv_present)).getText().toString());
        assertNotNull(((ImageView) preview.findViewById(R.id.img_wallpaper_static)).getDrawable());
        preview.findViewById(R.id.bt_save1).performClick();
        File file = new File(app.getFilesDir(), "wallpapers/forest_circle.png");
        // Saving writes files/wallpapers/<filename> byte for byte as served, and the .tmp check
        // shows the temporary file is gone once saving ends.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/wallpapers/forest_circle.png")), Files.readAllBytes(file.toPath()));
        assertFalse(new File(app.getFilesDir(), "wallpapers/forest_circle.tmp").exists());
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, preview.findViewById(R.id.frame_loading).getVisibility());

        // Each item id is used both to find the item and to check its title, so reordering the
        // popup fails on the title assertion.
        Intent lock = menu(preview, 0, "Create a Lock Screen");
        assertEquals(CustomWidgetActivity.class.getName(), lock.getComponent().getClassName());
        // The bg extra is Background JSON whose bgUri is the absolute path of the saved file, not
        // a content URI.
        assertEquals(file.getAbsolutePath(), new Gson().fromJson(lock.getStringExtra("bg"), Background.class).getBgUri());
        // The FileProvider authority is the package name plus .provider, and the path keeps the
        // wallpapers folder of the file saved above.
        Uri uri = Uri.parse("content://com.seldavio.lockscreenios16.provider/wallpapers/forest_circle.png");
        // Set as and Share arrive wrapped in a chooser, so the inner intent is read from
        // EXTRA_INTENT.
        Intent setAs = menu(preview, 1, "Set as...").getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals(uri, setAs.getData());
        Intent share = menu(preview, 2, "Share").getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));

        // The downloaded list now holds it, and opening it there shows the saved file at once.
        top().requireView().findViewById(R.id.bt_download).performClick();
        idle();
        WallpaperPreviewActivity saved = openCell(0);
        assertEquals(View.GONE, saved.findViewById(R.id.frame_loading).getVisibility());
        // Identical bg JSON from the downloaded copy shows that both paths build the same
        // Background.
        assertEquals(lock.getStringExtra("bg"), menu(saved, 0, "Create a Lock Screen").getStringExtra("bg"));
    }

    /**
     * The system wallpaper: Robolectric 4.18.1's own shadow of it cannot load on SDK 35 (it names
     * an API 36 class), so this one stands for it and counts the resets.
     */
    @Implements(WallpaperManager.class)
    public static class ShadowSystemWallpaper {
        /**
         * This is static and shared across tests, so the live-wallpaper test sets it back to 0
         * before counting.
         */
        static int clears;

        @Implementation
        protected void clear() {
            // Nothing is cleared here; the count only lets the test check that the menu action
            // reset the system wallpaper once.
            clears++;
        }
    }

    @Test
    @Config(shadows = ShadowSystemWallpaper.class)
    public void liveWallpaperIsSavedAndSetThroughTheLiveService() throws Exception {
        ShadowSystemWallpaper.clears = 0;
        // Cell 7 is water_flow, the last entry in the unfiltered catalog order that
        // WallpaperStoreTest checks.
        WallpaperPreviewActivity preview = openCell(7);
        waitFor(() -> preview.findViewById(R.id.bt_done).getVisibility() == View.VISIBLE);
        assertTrue(((ViewGroup) preview.findViewById(R.id.vd_wallpaper)).getChildAt(0) instanceof ScalableVideoView);
        preview.findViewById(R.id.bt_done).performClick();
        preview.findViewById(R.id.bt_download).performClick();
        File file = new File(app.getFilesDir(), "wallpapers/water_flow.m4v");
        assertTrue(file.exists());

        Intent live = menu(preview, 1, "Set Live Wallpaper");
        // Choosing Set Live Wallpaper clears the current system wallpaper exactly once, and then
        // sends the change request naming WallpaperLiveService.
        assertEquals(1, ShadowSystemWallpaper.clears);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, live.getAction());
        assertEquals(new ComponentName(app, WallpaperLiveService.class), live.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertEquals("video/*", menu(preview, 2, "Share").<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());

        // The engine loops the saved file, muted, and plays only while visible.
        DataSource source = DataSource.toDataSource(file.getAbsolutePath());
        // MediaInfo(1000, 0) makes the shadow player treat the saved path as a 1000 ms clip with
        // no preparation delay, so prepare completes during idle().
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer[] player = new MediaPlayer[1];
        // The create listener captures the player that the engine builds internally; the
        // one-element array lets the lambda assign it.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = mp);
        // The service is built directly rather than through WallpaperManager, and the engine gets
        // its surface holder from a throwaway SurfaceView.
        WallpaperService.Engine engine = Robolectric.buildService(WallpaperLiveService.class).create().get().onCreateEngine();
        engine.onSurfaceCreated(new SurfaceView(main).getHolder());
        idle();
        ShadowMediaPlayer shadow = shadowOf(player[0]);
        assertEquals(source, shadow.getDataSource());
        assertTrue(player[0].isLooping());
        assertEquals(0f, shadow.getLeftVolume() + shadow.getRightVolume(), 0f);
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadow.getState());
        engine.onVisibilityChanged(true);
        assertTrue(player[0].isPlaying());
        engine.onVisibilityChanged(false);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadow.getState());
    }

    @Test
    public void failedDownloadLeavesNoFileAndKeepsTheLoadingState() {
        // The server has nothing for this wallpaper, so the download gets HTTP 404 and the app
        // shows that status as a toast.
        WallpaperPreviewActivity preview = preview(() -> WallpaperPreviewActivity.start(main, new Wallpaper("missing", "static", new String[]{"Sky"}, 0, 1)));
        waitFor(() -> "HTTP 404".equals(ShadowToast.getTextOfLatestToast()));
        // An empty folder shows that the failed download left neither a final nor a temporary
        // file; if the folder did not exist, list() would return null and the test would fail with
        // an exception.
        assertEquals(0, new File(app.getFilesDir(), "wallpapers").list().length);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.frame_loading).getVisibility());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.loading_gif).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.bt_save1).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.bt_download).getVisibility());
        // Without a wallpaper in its intent the screen closes at once.
        assertTrue(start(WallpaperPreviewActivity.class).isFinishing());
    }

    private Fragment top() {
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        // The last fragment in the manager's list is taken as the visible screen; an empty list
        // would throw IndexOutOfBoundsException.
        return fragments.get(fragments.size() - 1);
    }

    /** Taps a cell of the top screen's grid and opens the preview it asks for. */
    private WallpaperPreviewActivity openCell(int position) {
        RecyclerView grid = top().requireView().findViewById(R.id.rcv_wallpaper);
        // findViewHolderForAdapterPosition returns null for cells that are not laid out, so only
        // bound positions such as 0 and 7 work here.
        return preview(() -> grid.findViewHolderForAdapterPosition(position).itemView.performClick());
    }

    private WallpaperPreviewActivity preview(Runnable tap) {
        while (shadowOf(main).getNextStartedActivity() != null) ;
        tap.run();
        // The tap only queues the intent, and Robolectric then builds the preview activity from
        // it.
        return start(WallpaperPreviewActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /** Picks an item of the preview's "more" popup and returns the activity it starts. */
    private static Intent menu(WallpaperPreviewActivity preview, int id, String title) {
        // bt_download also opens the popup, and each call makes a fresh popup, so menu() can run
        // several times on one preview.
        preview.findViewById(R.id.bt_download).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(title, popup.getMenu().findItem(id).getTitle().toString());
        // The registered listener is called directly with the found item, rather than tapping a
        // menu view.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
        return shadowOf(preview).getNextStartedActivity();
    }

    /** The download runs on a thread of its own: runs the looper until it has answered. */
    private static void waitFor(BooleanSupplier done) {
        // There are at most 40 idle() passes; a download that answers later than that fails the
        // assertion below.
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) idle();
        assertTrue(done.getAsBoolean());
    }
}
