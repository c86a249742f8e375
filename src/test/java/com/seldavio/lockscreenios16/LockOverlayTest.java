/*
 * Tests the lock overlay that the lock service shows after the screen-off broadcast. Each test
 * stores one or more LockScreen records and starts the service, then grants or withholds the
 * overlay permission. It then sends the screen-off broadcast and inspects or touches the returned
 * overlay view. Helpers store records (save), simulate the unlock swipe (drag), press keypad keys
 * by adapter position (keys) and read whether a passcode dot is filled (dot). Settings in
 * LockScreenSetting, such as the current lock screen, passcode and hide-on-call, are changed
 * before the broadcast that should see them.
 */
package com.seldavio.lockscreenios16;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.camera2.CameraManager;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.seldavio.lockscreenios16.activities.MainActivity;
import com.seldavio.lockscreenios16.adapters.CardPagerAdapter;
import com.seldavio.lockscreenios16.helpers.Flash;
import com.seldavio.lockscreenios16.helpers.LockScreenHelper;
import com.seldavio.lockscreenios16.helpers.LockScreenSetting;
import com.seldavio.lockscreenios16.helpers.QuoteData;
import com.seldavio.lockscreenios16.models.Background;
import com.seldavio.lockscreenios16.models.DailyQuote;
import com.seldavio.lockscreenios16.models.LockScreen;
import com.seldavio.lockscreenios16.models.Widget;
import com.yqritc.scalablevideoview.ScalableVideoView;

import org.junit.Test;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class LockOverlayTest extends AppTestBase {

    /**
     * Stores a lock screen with the given id, background, font index, clock colour, date style
     * (the top widget) and bottom widgets in order. The widgets are copied into a new ArrayList
     * because Arrays.asList is fixed-size.
     */
    private static void save(long id, Background background, int font, int color, int date, Widget... widgets) {
        LockScreen lockScreen = new LockScreen();
        lockScreen.setId(id);
        lockScreen.setBackground(background);
        lockScreen.setFont(font);
        lockScreen.setColor(color);
        lockScreen.setTopWidget(date);
        lockScreen.setBottomWidget(new ArrayList<>(Arrays.asList(widgets)));
        LockScreenHelper.addLockScreen(lockScreen);
    }

    /**
     * Returns what overlay() finds after the broadcast and idle. The tests expect null when the
     * lock is not shown: no overlay permission, lock switched off, or hidden for a call.
     */
    private View screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        return overlay();
    }

    /** A drag from the unlock bar (bottom of the screen) by dy pixels, released or cancelled. */
    private static void drag(View overlay, float dy, int endAction) {
        // Negative dy moves up: -300 takes the finger from height-20 to height-320. The end event
        // repeats the move position, so the release or cancel happens where the drag ended.
        long t = SystemClock.uptimeMillis();
        float x = overlay.getWidth() / 2f, y = overlay.getHeight() - 20;
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, endAction, x, y + dy, 0));
        idle();
    }

    /**
     * Positions are adapter positions, not digits: the tests type the code 1234 with positions 0,
     * 1, 2, 3, so each of these positions enters the digit one higher. The holder must already be
     * laid out, or the lookup gives null and the click throws.
     */
    private static void keys(View overlay, int... positions) {
        RecyclerView pad = overlay.findViewById(R.id.rcvKeyInput);
        for (int position : positions) {
            pad.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        idle();
    }

    /**
     * A passcode dot counts as filled when its view is selected.
     */
    private static boolean dot(View overlay, int id) {
        return overlay.findViewById(id).isSelected();
    }

    /** The alarm widget shows the next alarm over two lines and hides its text when none is set. */
    @Test
    public void alarmWidgetShowsNextAlarmOrHides() {
        ShadowSettings.setCanDrawOverlays(true);
        save(3, Background.newBackground(1), 0, Color.WHITE, 0, new Widget(104, ""), new Widget(107, ""));
        startLockService();
        View o = screenOff();
        // Widgets 104 and 107 each keep their alarm text hidden while no next alarm is stored.
        assertEquals(View.GONE, o.findViewById(R.id.tv_calendar4_text1).getVisibility());
        assertEquals(View.GONE, o.findViewById(R.id.tv_calendar7_text1).getVisibility());
        // The stored "Mon 7:00" is shown with the space turned into a line break; a fresh
        // screen-off is sent so the widget reads the new value.
        Settings.System.putString(app.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED, "Mon 7:00");
        assertEquals("Mon\n7:00", ((TextView) screenOff().findViewById(R.id.tv_calendar4_text1)).getText().toString());
    }

    /** The cell signal icon: one band per strength range, the lowest for an unknown strength. */
    @Test
    public void statusBarShowsSignalBand() {
        save(12, Background.newBackground(1), 0, Color.WHITE, 0);
        startLockService();
        ShadowSettings.setCanDrawOverlays(true);
        View o = screenOff();
        TelephonyManager phone = (TelephonyManager) o.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Each pair is a GSM asu value and the expected icon: 31 gives band 5, 30 and 20 band 4, 3
        // band 3, 2 band 2, and 99 (GSM's unknown value) band 1. The values sit on range edges.
        int[][] bands = {{31, R.drawable.ic_signal_5}, {30, R.drawable.ic_signal_4}, {20, R.drawable.ic_signal_4},
                {3, R.drawable.ic_signal_3}, {2, R.drawable.ic_signal_2}, {99, R.drawable.ic_signal_1}};
        for (int[] band : bands) {
            // Only the GSM reading is overridden. The icon is read right after the change, with no
            // new screen-off or idle, so the overlay must update from the delivered strength.
            shadowOf(phone).setSignalStrength(new SignalStrength() {
                @Override
                public int getGsmSignalStrength() {
                    return band[0];
                }
            });
            assertEquals("asu " + band[0], band[1], MainActivityTest.icon(o.findViewById(R.id.imgCellular)));
        }
    }

    @Test
    public void overlayShowsCurrentLockScreenWithLiveWidgetsAndButtons() throws Exception {
        // The battery, RAM and storage percentages asserted below come from the device levels set
        // here.
        setDeviceLevels();
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // A camera with id "0" gives the torch button something to switch, and the static field in
        // Flash is reset to null before the torch is used.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        ReflectionHelpers.setStaticField(Flash.class, "flash", null);
        String video = new File(app.getFilesDir(), "clip.m4v").getPath();
        // Registers the video path with a 1000 ms duration and no preparation delay, so the video
        // background of lock screen 12 can be prepared and played.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(1000, 0));
        int pink = Color.parseColor("#FF2E63");
        // Lock screen 7 has background 3, font index 2, a pink clock, date style 3, widgets 4, 5
        // and 6, and a text widget reading "Hello". The asserts below map font index 2 to
        // R.font.font3 and date style 3 to "d MMMM yyyy".
        save(7, Background.newBackground(3), 2, pink, 3, new Widget(4, ""), new Widget(5, ""), new Widget(6, ""), new Widget(8, "Hello"));
        save(12, Background.newBackground(video), 0, Color.WHITE, 0, new Widget(9, ""));
        // 7 is made current so the first overlay shown is lock screen 7.
        LockScreenSetting.setLastLockScreen(7);
        startLockService();

        // Not without overlay permission, nor while the lock is switched off.
        ShadowSettings.setCanDrawOverlays(false);
        assertNull(screenOff());
        ShadowSettings.setCanDrawOverlays(true);
        LockScreenSetting.setEnable(false);
        assertNull(screenOff());
        LockScreenSetting.setEnable(true);
        View o = screenOff();
        assertNotNull(o);

        // Lock screen 7: its background, clock font and colour, date format and widgets.
        assertNotNull(((ImageView) o.findViewById(R.id.bg)).getDrawable());
        assertEquals(View.GONE, o.findViewById(R.id.vd_wallpaper).getVisibility());
        TextClock time = o.findViewById(R.id.tv_time);
        TextClock date = o.findViewById(R.id.tv_date);
        assertSame(ResourcesCompat.getFont(app, R.font.font3), time.getTypeface());
        assertEquals(pink, time.getCurrentTextColor());
        assertEquals("d MMMM yyyy", date.getFormat24Hour().toString());
        ViewGroup widgets = o.findViewById(R.id.frame_widget);
        // One child per bottom widget in stored order, so the fourth child is the text widget.
        assertEquals(4, widgets.getChildCount());
        assertEquals("76%", ((TextView) widgets.findViewById(R.id.tv_battery)).getText().toString());
        assertEquals("25%", ((TextView) widgets.findViewById(R.id.tv_ram)).getText().toString());
        assertEquals("60%", ((TextView) widgets.findViewById(R.id.tv_storage)).getText().toString());
        TextView text = widgets.getChildAt(3).findViewById(R.id.tv_text);
        assertEquals("Hello", text.getText().toString());
        assertEquals(pink, text.getCurrentTextColor());

        // Torch on and off; camera.
        o.findViewById(R.id.bt_flash).performClick();
        assertTrue(o.findViewById(R.id.imgFlash).isSelected());
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        o.findViewById(R.id.bt_flash).performClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        o.findViewById(R.id.bt_camera).performClick();
        // The camera button starts the secure still-image capture action, which Android lets run
        // over the lock.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE_SECURE, shadowOf(app).getNextStartedActivity().getAction());

        // Long press: the picker opens on the current lock screen; choosing 12 applies it.
        View picker = o.findViewById(R.id.pager_lock_screen);
        o.findViewById(R.id.bg).performLongClick();
        idle();
        assertEquals(View.VISIBLE, picker.getVisibility());
        ViewPager pager = o.findViewById(R.id.pager_theme);
        // The current item 1 is lock screen 7 and card 0 turns out to be 12, so the later-added
        // record comes first in the pager.
        assertEquals(1, pager.getCurrentItem());
        ((CardPagerAdapter) pager.getAdapter()).getCardViewAt(0).findViewById(R.id.img_preview).performClick();
        idle();
        assertEquals(12, LockScreenSetting.getLastLockScreen());
        assertEquals(View.GONE, picker.getVisibility());
        ViewGroup videoFrame = o.findViewById(R.id.vd_wallpaper);
        assertEquals(View.VISIBLE, videoFrame.getVisibility());
        // Switching to 12 shows the video frame and starts playback, using the media info
        // registered above.
        assertTrue(((ScalableVideoView) videoFrame.getChildAt(0)).isPlaying());
        assertEquals(Color.WHITE, time.getCurrentTextColor());
        // Widget 9 shows one of QuoteData's quotes, so the check accepts any stored quote; the
        // frame now holds only that widget, and lock screen 7's four are gone.
        String quote = ((TextView) widgets.findViewById(R.id.tv_text)).getText().toString();
        assertEquals(1, widgets.getChildCount());
        assertTrue(QuoteData.get().getQuotes().stream().map(DailyQuote::getQuote).anyMatch(quote::equals));

        // Customise opens the app and closes the lock.
        o.findViewById(R.id.bg).performLongClick();
        o.findViewById(R.id.bt_customise).performClick();
        idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // The start comes from outside an activity, which Android only allows with
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertNull(overlay());
    }

    @Test
    public void swipeUnlocksOnlyWhenReleasedPastThreshold() {
        save(12, Background.newBackground(1), 0, Color.WHITE, 0);
        startLockService();
        ShadowSettings.setCanDrawOverlays(true);
        View o = screenOff();
        View bar = o.findViewById(R.id.viewHomeClick);
        // A short drag, a drag downwards and a cancelled long drag all put the bar back.
        drag(o, -50, MotionEvent.ACTION_UP);
        drag(o, 300, MotionEvent.ACTION_UP);
        drag(o, -300, MotionEvent.ACTION_CANCEL);
        // The same overlay object is still shown, so none of the three drags unlocked, and the bar
        // and home card are back at rest.
        assertSame(o, overlay());
        assertEquals(0f, bar.getTranslationY(), 0);
        assertEquals(1f, o.findViewById(R.id.btnHomeCard).getAlpha(), 0);
        // Only an upward 300-pixel drag released with ACTION_UP unlocks; the 50-pixel one did not,
        // so the threshold lies between the two.
        drag(o, -300, MotionEvent.ACTION_UP);
        assertNull(overlay());
    }

    @Test
    public void passcodeKeypadUnlocksOnRightCodeAndSendsWaitingIntent() {
        save(12, Background.newBackground(1), 0, Color.WHITE, 0);
        // Passcode mode and the code 1234 are stored before the lock is shown, so the swipe leads
        // to the keypad instead of unlocking.
        LockScreenSetting.enablePassCode(true);
        LockScreenSetting.putPassCode("1234");
        startLockService();
        ShadowSettings.setCanDrawOverlays(true);
        View o = screenOff();
        View pass = o.findViewById(R.id.viewPass);
        TextView cancel = o.findViewById(R.id.tvCancel);

        // The swipe shows the pad; Cancel hides it again.
        drag(o, -300, MotionEvent.ACTION_UP);
        assertEquals(View.VISIBLE, pass.getVisibility());
        assertEquals(View.GONE, o.findViewById(R.id.viewLock).getVisibility());
        cancel.performClick();
        idle();
        assertEquals(View.GONE, pass.getVisibility());
        assertEquals(View.VISIBLE, o.findViewById(R.id.viewLock).getVisibility());

        // "Add" waits for the code. A wrong code clears the dots and keeps the lock.
        o.findViewById(R.id.bg).performLongClick();
        o.findViewById(R.id.bt_add_lock_screen).performClick();
        idle();
        assertEquals(View.VISIBLE, pass.getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Positions 0, 1, 2, 4 type 1, 2, 3, 5; the wrong fourth digit clears every dot and no
        // intent is sent.
        keys(o, 0, 1, 2, 4);
        assertFalse(dot(o, R.id.imgIn1) || dot(o, R.id.imgIn4));
        assertSame(o, overlay());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Delete drops the last digit: 1 2 <del> 2 3 4 is the right code.
        keys(o, 0, 1);
        // With digits entered, the Cancel label reads Delete, and the same view removes the last
        // digit.
        assertEquals("Delete", cancel.getText().toString());
        cancel.performClick();
        // After 1, 2 and Delete only the first dot is filled, so the pad holds "1".
        assertTrue(dot(o, R.id.imgIn1));
        assertFalse(dot(o, R.id.imgIn2));
        // Positions 1, 2, 3 add 2, 3, 4, completing 1234; the unlock also sends the add intent
        // that was waiting, which opens MainActivity.
        keys(o, 1, 2, 3);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(overlay());
    }

    @Test
    public void callHidesOverlayOnlyWithSettingAndIdleBringsItBack() {
        save(12, Background.newBackground(1), 0, Color.WHITE, 0);
        startLockService();
        ShadowSettings.setCanDrawOverlays(true);
        View o = screenOff();
        // Without hide-on-call, a ringing call leaves the same overlay in place.
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        assertSame(o, overlay());
        phone(TelephonyManager.EXTRA_STATE_IDLE);

        LockScreenSetting.setHideOnCall(true);
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        assertNull(overlay());
        // The screen going off during the call keeps the lock hidden.
        assertNull(screenOff());
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        // Going idle brings the lock back even though the screen-off during the call showed
        // nothing.
        assertNotNull(overlay());
    }

    /**
     * Broadcasts a phone-state change with the given EXTRA_STATE, as the system does for ringing,
     * off-hook and idle, then idles so the service handles it.
     */
    private void phone(String state) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
        idle();
    }
}
