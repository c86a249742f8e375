/*
 * Exercises the wallpaper store screen against the local server on port 8765. It covers the
 * catalog grid, the type-and-tag filter dialog, the clear-disk-cache action and the downloaded
 * list that needs storage permission. shown() reads the grid back by tapping every cell and
 * decoding the wallpaper JSON that each tap sends, so expected lists follow the adapter's order.
 * The wall_paper preferences are cleared before each test, so a filter chosen in one test does not
 * carry into the next, even across new main activities.
 */
package com.seldavio.lockscreenios16;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.seldavio.lockscreenios16.activities.MainActivity;
import com.seldavio.lockscreenios16.fragments.WallpaperDownloadedFragment;
import com.seldavio.lockscreenios16.fragments.WallpaperFragment;
import com.seldavio.lockscreenios16.models.Wallpaper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WallpaperStoreTest extends AppTestBase {
    /**
     * Both storage permissions are granted or denied together.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private MainActivity main;
    private HttpServer server;

    @Before
    public void clearFilter() throws Exception {
        // commit() is used rather than apply(), so the clear is written before the server starts
        // and the store is opened.
        app.getSharedPreferences("wall_paper", Context.MODE_PRIVATE).edit().clear().commit();
        server = stubserver.StubServer.start(8765);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void storeShowsCatalogKeepsFilterClearsCacheAndListsDownloads() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        openStore();
        assertEquals(Arrays.asList("forest_circle", "city_block", "ocean_wave", "sunset_sky", "flower_pink",
                "night_moon", "neon_motion", "water_flow"), shown());

        // rd_2 leaves neon_motion and water_flow; reopening the store from a new main activity
        // shows the same two, so the choice survives a restart.
        filter(R.id.rd_2, null);
        assertEquals(Arrays.asList("neon_motion", "water_flow"), shown());
        openStore();
        assertEquals(Arrays.asList("neon_motion", "water_flow"), shown());

        // Grid images are expected in this folder once the catalog has been shown.
        File cache = new File(app.getCacheDir(), "image_manager_disk_cache");
        assertTrue(cacheEntries(cache) > 0);
        main.findViewById(R.id.bt_more).performClick();
        MenuItem clear = ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(0);
        assertEquals("Clear disk cache", clear.getTitle().toString());
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener().onMenuItemClick(clear);
        idle();
        // cacheEntries() ignores the journal files, so an emptied cache counts 0.
        assertEquals(0, cacheEntries(cache));

        // These are files placed by hand: a png with an old timestamp, an m4v and a partial .tmp.
        // The expected list shows that .tmp files are left out and names come without extensions.
        File dir = new File(app.getFilesDir(), "wallpapers");
        dir.mkdirs();
        new File(dir, "old.png").createNewFile();
        new File(dir, "old.png").setLastModified(1000);
        new File(dir, "live.m4v").createNewFile();
        new File(dir, "part.tmp").createNewFile();
        // With storage denied, the downloaded button asks for permission with request code 12
        // instead of opening the list.
        shadowOf(app).denyPermissions(STORAGE);
        top().requireView().findViewById(R.id.bt_download).performClick();
        assertEquals(12, shadowOf(main).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(STORAGE);
        // The result is delivered by hand because Robolectric only records the request; the
        // granted result then opens the downloaded list.
        main.onRequestPermissionsResult(12, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        assertTrue(top() instanceof WallpaperDownloadedFragment);
        assertEquals(Arrays.asList("live", "old"), shown());
    }

    @Test
    public void filterKeepsTheChosenTypeAndTags() {
        shadowOf(app).grantPermissions(STORAGE);
        openStore();
        filter(R.id.rd_1, null);
        assertEquals(Arrays.asList("forest_circle", "city_block", "ocean_wave", "sunset_sky", "flower_pink", "night_moon"), shown());
        // Tags checked here stay in effect when later calls pass null: the next rd_2 keeps Water
        // and shows only water_flow.
        filter(R.id.rd_0, List.of("Water"));
        assertEquals(Arrays.asList("ocean_wave", "water_flow"), shown());
        filter(R.id.rd_2, null);
        assertEquals(Arrays.asList("water_flow"), shown());
        // With two tags, a wallpaper matching either one is shown, which gives three.
        filter(R.id.rd_1, List.of("Water", "Night"));
        assertEquals(Arrays.asList("city_block", "ocean_wave", "night_moon"), shown());
        // Type rd_0 with no tag checked shows nothing, so an empty tag set is not treated as no
        // filter.
        filter(R.id.rd_0, List.of());
        assertTrue(shown().isEmpty());

        // Closing the dialog drops its edits: OK afterwards applies the filter as it was.
        filter(R.id.rd_0, List.of("Live"));
        main.findViewById(R.id.bt_filter).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rd_1).performClick();
        ((CheckBox) ((ViewGroup) dialog.findViewById(R.id.fl_rd_group)).getChildAt(0)).setChecked(true);
        dialog.findViewById(R.id.bt_close).performClick();
        main.findViewById(R.id.bt_filter).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        idle();
        // These two are exactly what rd_0 with Live gives, the saved state before the discarded
        // edits.
        assertEquals(Arrays.asList("neon_motion", "water_flow"), shown());
    }

    private void openStore() {
        // A new main activity starts on each call, so main always points at the latest one.
        main = start(MainActivity.class);
        main.findViewById(R.id.bt_custom).performClick();
        idle();
        assertTrue(top() instanceof WallpaperFragment);
    }

    private Fragment top() {
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    /** Opens the filter dialog, picks the type and, unless null, exactly these tags, then OK. */
    private void filter(int type, List<String> tags) {
        main.findViewById(R.id.bt_filter).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(type)).setChecked(true);
        ViewGroup group = dialog.findViewById(R.id.fl_rd_group);
        // A null tags skips the loop so the boxes keep their saved state; otherwise each box is
        // set from its own label.
        for (int i = 0; tags != null && i < group.getChildCount(); i++) {
            CheckBox box = (CheckBox) group.getChildAt(i);
            box.setChecked(tags.contains(box.getText().toString()));
        }
        dialog.findViewById(R.id.bt_ok).performClick();
        idle();
    }

    /** The wallpapers the grid of the top screen shows, in order, as the preview each cell opens. */
    private List<String> shown() {
        RecyclerView grid = top().requireView().findViewById(R.id.rcv_wallpaper);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View cell = grid.findViewHolderForAdapterPosition(i).itemView;
            cell.performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertNotNull(intent);
            Wallpaper wallpaper = new Gson().fromJson(intent.getStringExtra("wallpaper_json"), Wallpaper.class);
            // Each cell's live badge must match the wallpaper's isLive().
            assertEquals(wallpaper.isLive(), cell.findViewById(R.id.img_live).getVisibility() == View.VISIBLE);
            names.add(wallpaper.getFilename());
        }
        return names;
    }

    private static int cacheEntries(File cache) {
        String[] names = cache.list();
        int n = 0;
        // list() gives null when the folder does not exist, and that counts as 0.
        for (String name : names == null ? new String[0] : names) {
            if (!name.startsWith("journal")) n++;
        }
        return n;
    }
}
