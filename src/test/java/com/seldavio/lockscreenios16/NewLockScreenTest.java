/*
 * Robolectric tests that drive MainActivity to create new lock screens and check the intents it
 * sends to the CustomWidgetActivity editor. One test covers the background picker with a bundled
 * image, a gallery photo and a downloaded video. The other covers the template gallery, its
 * permission prompts and the save flow that returns to the "your lock screens" tab. The helpers
 * find the newest fragment's view and drain started activities until the editor intent appears.
 * Each call to nextEditor consumes intents from the shadow's queue, so the assertions depend on
 * the order of those calls.
 */
package com.seldavio.lockscreenios16;

import static com.seldavio.lockscreenios16.CustomWidgetActivityTest.click;
import static com.seldavio.lockscreenios16.CustomWidgetActivityTest.grantLastRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.seldavio.lockscreenios16.activities.CustomWidgetActivity;
import com.seldavio.lockscreenios16.activities.MainActivity;
import com.seldavio.lockscreenios16.fragments.MoreLockScreenTab1Fragment;
import com.seldavio.lockscreenios16.fragments.MoreLockScreenTab2Fragment;
import com.seldavio.lockscreenios16.helpers.LockScreenHelper;
import com.seldavio.lockscreenios16.models.Background;
import com.seldavio.lockscreenios16.models.LockScreen;
import com.yqritc.scalablevideoview.ScalableVideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** New lock screens from the main screen: the background picker and the templates. */
public class NewLockScreenTest extends AppTestBase {

    @Test
    public void backgroundPickerOpensEditorWithBundledGalleryOrDownloadedBackground() throws Exception {
        MainActivity main = start(MainActivity.class);
        FragmentManager fragments = main.getSupportFragmentManager();

        // Tapping the bundled item at position 4 opens the editor with bgType 0 and bgPosition 4,
        // and pops the picker, which leaves the back stack empty.
        click(openPicker(main).findViewById(R.id.rcv_wallpaper), 4);
        Background bundled = background(nextEditor(main));
        assertEquals(0, bundled.getBgType());
        assertEquals(4, bundled.getBgPosition());
        assertEquals(0, fragments.getBackStackEntryCount());

        // The gallery needs read access first; a cancelled pick leaves the picker open.
        openPicker(main).findViewById(R.id.bt_photo).performClick();
        // The system pick intent is only started after the read-images grant, so it is fetched
        // after granting.
        grantLastRequest(main, Manifest.permission.READ_MEDIA_IMAGES);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A cancelled result starts no editor and leaves the picker as the single back-stack
        // entry.
        shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(nextEditor(main));
        assertEquals(1, fragments.getBackStackEntryCount());
        // top(main) reuses the picker that is still shown instead of opening a second one.
        top(main).findViewById(R.id.bt_photo).performClick();
        pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // An OK result with a content URI gives a photo background: bgType 1, with the URI string
        // stored as bgUri.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Background photo = background(nextEditor(main));
        assertEquals(1, photo.getBgType());
        assertEquals("content://media/external/images/media/7", photo.getBgUri());
        // Idling lets the pending pop of the picker run before the back stack is counted.
        idle();
        assertEquals(0, fragments.getBackStackEntryCount());

        // A downloaded live wallpaper: the editor plays it as video.
        File live = new File(new File(app.getFilesDir(), "wallpapers"), "sea.m4v");
        // The one-byte file only has to exist so the downloaded tab can list it; the media info
        // registered below is what lets the shadow player prepare it, with a duration of 1000 ms
        // and no preparation delay.
        live.getParentFile().mkdirs();
        Files.write(live.toPath(), new byte[]{1});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(live.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        openPicker(main).findViewById(R.id.bt_downloaded).performClick();
        idle();
        // Item 0 of the downloaded list is this file, as the bgUri assertion below confirms;
        // choosing it asks for write access before the editor opens.
        click(top(main).findViewById(R.id.rcv_wallpaper), 0);
        grantLastRequest(main, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent open = nextEditor(main);
        assertEquals(live.getAbsolutePath(), background(open).getBgUri());
        idle();
        assertEquals(0, fragments.getBackStackEntryCount());
        // The same intent is reused to start the editor, whose vd_wallpaper container must be
        // visible with a playing ScalableVideoView as its first child.
        ViewGroup video = start(CustomWidgetActivity.class, open).findViewById(R.id.vd_wallpaper);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertTrue(((ScalableVideoView) video.getChildAt(0)).isPlaying());
    }

    @Test
    public void templatesOpenEditorAfterPermissionsAndSaveShowsYourLockScreenTab() {
        App.get().timeSave = 0;
        // A controller rather than start() is used so the activity can later be paused, stopped
        // and restarted around the editor.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        idle();
        main.findViewById(R.id.bt_more_lock_screen).performClick();
        idle();
        // The last fragment in the list is the more-lock-screens screen just opened.
        Fragment more = fragments(main).get(fragments(main).size() - 1);
        ViewPager pager = more.getView().findViewById(R.id.paper_more);
        assertEquals(0, pager.getCurrentItem());
        RecyclerView gallery = tab(more, MoreLockScreenTab1Fragment.class).findViewById(R.id.rcv_tab);
        // The first tab lists 20 templates.
        assertEquals(20, gallery.getAdapter().getItemCount());

        // Weather templates ask for the location, this one for the calendar too; the editor
        // opens only once granted, with a copy under a new id.
        click(gallery, 0);
        assertNull(nextEditor(main));
        grantLastRequest(main, Manifest.permission.ACCESS_FINE_LOCATION);
        // The template arrives as JSON in the lock_json extra: background position 9, three bottom
        // widgets, and an id that differs from the literal one.
        LockScreen weather = new Gson().fromJson(nextEditor(main).getStringExtra("lock_json"), LockScreen.class);
        assertEquals(9, weather.getBackground().getBgPosition());
        assertEquals(3, weather.getBottomWidget().size());
        assertNotEquals(1664176399592L, weather.getId());
        // Template 15 is held back until calendar read access is granted.
        click(gallery, 15);
        assertNull(nextEditor(main));
        grantLastRequest(main, Manifest.permission.READ_CALENDAR);
        assertNotNull(nextEditor(main));
        // Template 1 opens the editor straight away in this sequence; its intent is kept for the
        // save step.
        click(gallery, 1);
        Intent open = nextEditor(main);

        // Stopping main before the editor starts lets restart().resume() act as the return from
        // the editor.
        controller.pause().stop();
        CustomWidgetActivity editor = start(CustomWidgetActivity.class, open);
        // A new lock screen shows "Add" on the done label.
        assertEquals("Add", ((TextView) editor.findViewById(R.id.tv_done)).getText());
        editor.findViewById(R.id.bt_done).performClick();
        controller.restart().resume();
        // After the save, resuming main switches the pager to the second tab, index 1.
        assertEquals(1, pager.getCurrentItem());
        idle();
        RecyclerView yours = tab(more, MoreLockScreenTab2Fragment.class).findViewById(R.id.rcv_tab);
        assertEquals(1, yours.getAdapter().getItemCount());
        // The single saved lock screen keeps template 1's background position, 10.
        assertEquals(10, LockScreenHelper.getLockScreens().get(0).getBackground().getBgPosition());
    }

    /**
     * Clicks the fab, then idles so the fragment transaction commits before the newest fragment's
     * view is returned.
     */
    private static View openPicker(MainActivity main) {
        main.findViewById(R.id.fab).performClick();
        idle();
        return top(main);
    }

    private static List<Fragment> fragments(MainActivity main) {
        return main.getSupportFragmentManager().getFragments();
    }

    private static View top(MainActivity main) {
        // Treats the last fragment in the manager's list as the one on top.
        return fragments(main).get(fragments(main).size() - 1).getView();
    }

    private static View tab(Fragment more, Class<? extends Fragment> type) {
        // Searches the child fragments for the first one of the given type; an AssertionError
        // fails the test when the tab is not shown.
        for (Fragment tab : more.getChildFragmentManager().getFragments()) {
            if (type.isInstance(tab)) {
                return tab.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** The next editor the activity started, skipping system requests; null when none. */
    private static Intent nextEditor(Activity activity) {
        Intent next;
        do {
            // Each call removes one intent from the shadow's queue, so skipped intents are lost to
            // later calls; an intent with no component never matches.
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && (next.getComponent() == null
                || !next.getComponent().getClassName().equals(CustomWidgetActivity.class.getName())));
        return next;
    }

    private static Background background(Intent editor) {
        // Reads the Background that the editor intent carries as JSON in the bg extra.
        return new Gson().fromJson(editor.getStringExtra("bg"), Background.class);
    }
}
