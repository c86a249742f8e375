/*
 * Tests MainActivity's switches, permission flows, drawer menu and saved lock screen lists under
 * Robolectric. Tests start the activity and click views by id through click(), which idles after
 * each click. They read results from LockScreenSetting, from started intents via opened(), from
 * dialogs via positive() and from ImageViews via icon(), which gives the drawable resource id.
 * save() seeds lock screens and writes an 8x8 preview file for each, so deletion can be checked on
 * disk. icon() is package-private and also used by LockOverlayTest.
 */
package com.seldavio.lockscreenios16;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.seldavio.lockscreenios16.activities.CustomWidgetActivity;
import com.seldavio.lockscreenios16.activities.MainActivity;
import com.seldavio.lockscreenios16.fragments.BackgroundFragment;
import com.seldavio.lockscreenios16.fragments.MoreLockScreenFragment;
import com.seldavio.lockscreenios16.fragments.MoreLockScreenTab2Fragment;
import com.seldavio.lockscreenios16.helpers.LockScreenHelper;
import com.seldavio.lockscreenios16.helpers.LockScreenSetting;
import com.seldavio.lockscreenios16.models.Background;
import com.seldavio.lockscreenios16.models.LockScreen;
import com.seldavio.lockscreenios16.services.LockScreenService;
import com.seldavio.lockscreenios16.services.NotificationContainService;
import com.seldavio.lockscreenios16.utils.UiUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class MainActivityTest extends AppTestBase {

    @Test
    public void enableAsksOverlayThenPickerThenFlipsAndOffersSystemLockOnce() {
        // The test starts with no overlay permission and the lock off.
        ShadowSettings.setCanDrawOverlays(false);
        LockScreenSetting.setEnable(false);
        MainActivity a = start(MainActivity.class);
        // Dialogs shown on start are forgotten so positive() answers the one the click opens.
        ShadowDialog.reset();
        click(a, R.id.img_enable);
        // With the permission missing, the switch asks in a dialog, and OK sends the user to the
        // system overlay settings for this package.
        positive();
        Intent overlay = opened(a);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:" + a.getPackageName(), overlay.getDataString());
        assertFalse(LockScreenSetting.isEnable());

        ShadowSettings.setCanDrawOverlays(true);
        // With the permission granted but no lock screen saved, the click opens BackgroundFragment
        // to make one and leaves the lock off.
        click(a, R.id.img_enable);
        assertTrue(a.getSupportFragmentManager().getFragments().get(0) instanceof BackgroundFragment);
        assertFalse(LockScreenSetting.isEnable());

        save(5);
        ShadowDialog.reset();
        click(a, R.id.img_enable);
        assertTrue(LockScreenSetting.isEnable());
        assertEquals(R.drawable.on_button, icon(a.findViewById(R.id.img_enable)));
        // After switching on, a dialog offers the system's screen lock settings
        // (SET_NEW_PASSWORD); OK opens them.
        AlertDialog ask = positive();
        assertEquals("android.app.action.SET_NEW_PASSWORD", opened(a).getAction());

        click(a, R.id.img_enable);
        assertFalse(LockScreenSetting.isEnable());
        assertEquals(R.drawable.off_button, icon(a.findViewById(R.id.img_enable)));
        // Switching on a second time shows no new dialog, because the latest dialog is still the
        // first one, so the offer is made once.
        click(a, R.id.img_enable);
        assertTrue(LockScreenSetting.isEnable());
        assertSame(ask, ShadowDialog.getLatestDialog());
    }

    @Test
    public void unitPopupSwitchesCelsiusAndFahrenheit() {
        MainActivity a = start(MainActivity.class);
        TextView unit = a.findViewById(R.id.tv_unit);
        assertEquals("°C", unit.getText().toString());
        click(a, R.id.bt_unit);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Item 1 sets Fahrenheit and item 0 Celsius; the listener is called directly, without
        // showing the menu.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(1));
        assertFalse(LockScreenSetting.isCelsius());
        assertEquals("°F", unit.getText().toString());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        assertTrue(LockScreenSetting.isCelsius());
        assertEquals("°C", unit.getText().toString());
    }

    @Test
    public void notificationSwitchAsksAccessAndClearableSwitchToggles() {
        // No listener access (androidx caches the last non-null value of this setting).
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
        // Built through the controller so the test can pause and resume the activity after
        // granting access.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        // Type 0 is stored first; the click stores 1 but keeps the off icon while access is
        // missing, and OK on the dialog opens the listener settings.
        LockScreenSetting.setNotiType(0);
        click(a, R.id.img_noti);
        assertEquals(1, LockScreenSetting.getNotiType());
        assertEquals(R.drawable.off_button, icon(a.findViewById(R.id.img_noti)));
        positive();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, opened(a).getAction());

        // Access is granted by listing this app's NotificationContainService as "package/class";
        // pause and resume make the activity read it again.
        Settings.Secure.putString(a.getContentResolver(), "enabled_notification_listeners",
                a.getPackageName() + "/" + NotificationContainService.class.getName());
        c.pause().resume();
        assertEquals(R.drawable.on_button, icon(a.findViewById(R.id.img_noti)));
        // With access held, the click returns to type 0 and opens no settings screen.
        click(a, R.id.img_noti);
        assertEquals(0, LockScreenSetting.getNotiType());
        assertEquals(R.drawable.off_button, icon(a.findViewById(R.id.img_noti)));
        assertNull(opened(a));

        // The clearable-only switch starts on and flips on each click without any prompt.
        click(a, R.id.img_noti_content);
        assertFalse(LockScreenSetting.isShowOnlyNotificationClearable());
        assertEquals(R.drawable.off_button, icon(a.findViewById(R.id.img_noti_content)));
        click(a, R.id.img_noti_content);
        assertTrue(LockScreenSetting.isShowOnlyNotificationClearable());
    }

    @Test
    public void hideOnCallAsksPhoneStateAndStoresSetting() {
        MainActivity a = start(MainActivity.class);
        // The switch first requests READ_PHONE_STATE and stores nothing until a granted result
        // arrives.
        click(a, R.id.img_hide_on_call);
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(LockScreenSetting.isHideOnCall());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        answer(a, Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
        assertTrue(LockScreenSetting.isHideOnCall());
        assertEquals(R.drawable.on_button, icon(a.findViewById(R.id.img_hide_on_call)));
    }

    /** PermissionUtil: results reach the latest request; granted already runs at once; denied or cancelled does not grant. */
    @Test
    public void permissionResultsRunTheMatchingCallback() {
        MainActivity a = start(MainActivity.class);
        // Starting the activity requests POST_NOTIFICATIONS: a denial shows the toast, and a later
        // grant starts LockScreenService. Started services are cleared first so that start is the
        // next one.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        answer(a, Manifest.permission.POST_NOTIFICATIONS, PackageManager.PERMISSION_DENIED);
        assertEquals("Please enable Notification Permission!", ShadowToast.getTextOfLatestToast());
        shadowOf(app).clearStartedServices();
        answer(a, Manifest.permission.POST_NOTIFICATIONS, PackageManager.PERMISSION_GRANTED);
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        click(a, R.id.img_hide_on_call);
        answer(a, Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_DENIED);
        // A result with empty arrays, as after a cancelled prompt, leaves the setting off, like
        // the denial before it.
        a.onRequestPermissionsResult(12, new String[0], new int[0]);
        assertFalse(LockScreenSetting.isHideOnCall());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // With the permission already held, the click sets the switch at once and asks nothing
        // new, so the last request is the same object as before.
        Object asked = shadowOf(a).getLastRequestedPermission();
        click(a, R.id.img_hide_on_call);
        assertTrue(LockScreenSetting.isHideOnCall());
        assertSame(asked, shadowOf(a).getLastRequestedPermission());
    }

    @Test
    public void disableSystemLockAndDrawerMenu() {
        MainActivity a = start(MainActivity.class);
        click(a, R.id.bt_disable_lock);
        Intent lock = opened(a);
        assertEquals("android.app.action.SET_NEW_PASSWORD", lock.getAction());
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        View header = ((NavigationView) a.findViewById(R.id.nav_view)).getHeaderView(0);
        // The menu button opens the drawer and the header's home button closes it; settle() lets
        // each slide finish before the check.
        click(a, R.id.bt_menu);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        header.findViewById(R.id.bt_home).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));

        header.findViewById(R.id.bt_rate).performClick();
        Intent rate = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + a.getPackageName(), rate.getDataString());

        header.findViewById(R.id.bt_share_friend).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT, and that intent's text ends
        // with the store link for this package.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + a.getPackageName()));
    }

    @Test
    public void savedLockScreensOnMainRow() {
        MainActivity a = seededMain();
        savedList(a, a.findViewById(R.id.rcv_lock_screen));
    }

    @Test
    public void savedLockScreensOnYourLockScreenTab() {
        MainActivity a = seededMain();
        RecyclerView main = a.findViewById(R.id.rcv_lock_screen);
        // Made current on the tab: after back the main row marks it.
        row(yourLockScreens(a), 1).findViewById(R.id.bt_home).performClick();
        a.onBackPressed();
        idle();
        assertEquals(View.INVISIBLE, row(main, 0).findViewById(R.id.tv_current).getVisibility());
        assertEquals(View.VISIBLE, row(main, 1).findViewById(R.id.tv_current).getVisibility());
        // Row 0 (id 10) is made current again so savedList starts from the same state it expects
        // on the main row.
        row(main, 0).findViewById(R.id.bt_home).performClick();

        savedList(a, yourLockScreens(a));
        // savedList deleted id 10, so only 5 is stored.
        assertEquals(List.of(5L), ids());
        // After back the main row lists what is stored, and the last one cannot be deleted.
        a.onBackPressed();
        idle();
        assertEquals(1, main.getAdapter().getItemCount());
        assertEquals(View.GONE, row(main, 0).findViewById(R.id.bt_delete).getVisibility());
        row(main, 0).findViewById(R.id.bt_delete).performClick();
        assertEquals(List.of(5L), ids());
    }

    /** More, then the "Your LockScreen" tab's list. */
    private static RecyclerView yourLockScreens(MainActivity a) {
        click(a, R.id.bt_more_lock_screen);
        MoreLockScreenFragment more = (MoreLockScreenFragment) a.getSupportFragmentManager().getFragments().get(0);
        TabLayout.Tab tab = ((TabLayout) more.requireView().findViewById(R.id.tab_more)).getTabAt(1);
        assertEquals("Your LockScreen", tab.getText().toString());
        tab.view.performClick();
        idle();
        assertEquals(1, ((ViewPager) more.requireView().findViewById(R.id.paper_more)).getCurrentItem());
        for (Fragment f : more.getChildFragmentManager().getFragments()) {
            if (f instanceof MoreLockScreenTab2Fragment) return f.requireView().findViewById(R.id.rcv_tab);
        }
        return null;
    }

    /** Ids 10 and 5 stored, 10 current. */
    private MainActivity seededMain() {
        // Adding 10 before 5 puts 10 in row 0 and 5 in row 1, the order savedList relies on.
        save(10);
        save(5);
        LockScreenSetting.setLastLockScreen(10);
        return start(MainActivity.class);
    }

    /** Open in the editor, make current, delete, and keep the last one. */
    private void savedList(MainActivity a, RecyclerView rcv) {
        // Tapping a row opens CustomWidgetActivity with the whole record as JSON under
        // "lock_json", so parsing it back gives id 10.
        row(rcv, 0).performClick();
        Intent editor = opened(a);
        assertEquals(CustomWidgetActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(10, new Gson().fromJson(editor.getStringExtra("lock_json"), LockScreen.class).getId());

        assertEquals(View.VISIBLE, row(rcv, 0).findViewById(R.id.tv_current).getVisibility());
        // The home button makes its row current: that row shows tv_current and the ic_accept icon,
        // and the other row shows ic_check_mark.
        row(rcv, 1).findViewById(R.id.bt_home).performClick();
        assertEquals(5, LockScreenSetting.getLastLockScreen());
        assertEquals(View.INVISIBLE, row(rcv, 0).findViewById(R.id.tv_current).getVisibility());
        assertEquals(R.drawable.ic_check_mark, icon(row(rcv, 0).findViewById(R.id.bt_home)));
        assertEquals(View.VISIBLE, row(rcv, 1).findViewById(R.id.tv_current).getVisibility());
        assertEquals(R.drawable.ic_accept, icon(row(rcv, 1).findViewById(R.id.bt_home)));

        // Deleting removes the record and its preview file, then leaves one row.
        row(rcv, 0).findViewById(R.id.bt_delete).performClick();
        idle();
        assertEquals(List.of(5L), ids());
        assertFalse(UiUtils.getImageFileFromId(10).exists());
        assertEquals(1, rcv.getAdapter().getItemCount());
        // With one record left the delete button is hidden, and clicking it anyway deletes neither
        // the record nor its file.
        View delete = row(rcv, 0).findViewById(R.id.bt_delete);
        assertEquals(View.GONE, delete.getVisibility());
        delete.performClick();
        assertEquals(List.of(5L), ids());
        assertTrue(UiUtils.getImageFileFromId(5).exists());
    }

    /** Lets the drawer's slide finish as the next drawn frames would. */
    private static void settle(DrawerLayout drawer) {
        idle();
        // Advances the drawer's scroller as a drawn frame would; the idles around it run the
        // callbacks posted before and after that step.
        drawer.computeScroll();
        idle();
    }

    /**
     * The row must already be laid out; otherwise the holder is null and the call throws.
     */
    private static View row(RecyclerView rcv, int position) {
        return rcv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<Long> ids() {
        return LockScreenHelper.getLockScreens().stream().map(LockScreen::getId).collect(Collectors.toList());
    }

    /**
     * Stores background 0 with an empty widget list, then writes an 8x8 bitmap as the preview file
     * that deletion is checked against through UiUtils.getImageFileFromId.
     */
    private static void save(long id) {
        LockScreen lockScreen = new LockScreen();
        lockScreen.setId(id);
        lockScreen.setBackground(Background.newBackground(0));
        lockScreen.setBottomWidget(new ArrayList<>());
        LockScreenHelper.addLockScreen(lockScreen);
        UiUtils.saveLockPreviewFromBitmap(lockScreen, 8, 8, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
    }

    /** The next screen the activity opened, past the system's permission prompts. */
    private static Intent opened(Activity a) {
        Intent next;
        do {
            next = shadowOf(a).getNextStartedActivity();
        } while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()));
        return next;
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Gives the resource id the drawable was created from, so icons are compared by R.drawable
     * constant rather than by drawable object.
     */
    static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Clicks OK on the newest dialog and returns it. */
    private static AlertDialog positive() {
        // The cast assumes the newest dialog is an androidx AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return dialog;
    }

    private static void answer(MainActivity a, String permission, int result) {
        // Every answer uses request code 12, the same code as the empty result in the permission
        // test, with the permission and result in matching one-element arrays.
        a.onRequestPermissionsResult(12, new String[]{permission}, new int[]{result});
    }
}
