/*
 * Drives the lock screen editor through Robolectric as a user would and checks what it stores.
 * Each test starts the editor with a background or a stored lock screen as a JSON extra. It clicks
 * the font and colour lists and the widget buttons, and it answers the text dialog and the
 * permission request through the helpers below. Finally it presses done and reads back what
 * LockScreenHelper holds.
 */
package com.seldavio.lockscreenios16;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.google.gson.Gson;
import com.seldavio.lockscreenios16.activities.CustomWidgetActivity;
import com.seldavio.lockscreenios16.helpers.LockScreenHelper;
import com.seldavio.lockscreenios16.models.Background;
import com.seldavio.lockscreenios16.models.LockScreen;
import com.seldavio.lockscreenios16.models.Widget;
import com.seldavio.lockscreenios16.utils.UiUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The lock screen editor and the rules its widget row and saving follow. */
public class CustomWidgetActivityTest extends AppTestBase {

    @Test
    public void editorAppliesFontColourDateAndWidgetsThenAddsLockScreenWithPreview() {
        // A background extra opens the editor in add mode, which the done label "Add" shows.
        CustomWidgetActivity editor = editor("bg", new Gson().toJson(Background.newBackground(2)));
        assertEquals("Add", ((TextView) editor.findViewById(R.id.tv_done)).getText());
        TextClock time = editor.findViewById(R.id.tv_time), date = editor.findViewById(R.id.tv_date);
        RecyclerView fonts = editor.findViewById(R.id.rcv_font), colours = editor.findViewById(R.id.rcv_color);
        assertEquals(6, fonts.getAdapter().getItemCount());
        // Font 4 and colour entry 3 are picked, and the time takes that entry's colour.
        click(fonts, 4);
        click(colours, 3);
        assertEquals(Color.parseColor("#FF2E63"), time.getCurrentTextColor());
        // The free picker: a touch at the wheel's right edge is pure red, OK applies it.
        click(colours, 0);
        Dialog picker = ShadowDialog.getLatestDialog();
        ColorPickerView wheel = (ColorPickerView) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // Only a down event is dispatched, at the last pixel column and mid height; the red
        // asserted below shows that this touch is enough.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, wheel.getWidth() - 1, wheel.getHeight() / 2f, 0));
        picker.findViewById(android.R.id.button1).performClick();
        idle();
        assertEquals(Color.RED, time.getCurrentTextColor());
        assertEquals(Color.RED, date.getCurrentTextColor());
        // The fourth top widget button sets the date to day, full month name and year.
        editor.findViewById(R.id.top_widget4).performClick();
        assertEquals("d MMMM yyyy", date.getFormat12Hour());

        ViewGroup row = editor.findViewById(R.id.frame_widget);
        editor.findViewById(R.id.widget_calendar2).performClick();
        // Weather asks for the location first and is added only once it is granted.
        editor.findViewById(R.id.widget_weather2).performClick();
        // Only the calendar is in the row here, because weather waits on the location request.
        assertEquals(1, row.getChildCount());
        // Granting completes the request, and weather then joins the row as its second item.
        grantLastRequest(editor, Manifest.permission.ACCESS_FINE_LOCATION);
        editor.findViewById(R.id.widget_device2).performClick();
        editor.findViewById(R.id.widget_more2).performClick();
        typeAndConfirm("Hi");
        // The row holds calendar, weather, device 2 and the text widget in click order, and the
        // text widget takes the chosen colour.
        assertEquals(4, row.getChildCount());
        assertEquals("Hi", ((TextView) row.getChildAt(3).findViewById(R.id.tv_text)).getText().toString());
        assertEquals(Color.RED, ((TextView) row.getChildAt(3).findViewById(R.id.tv_text)).getCurrentTextColor());
        // Index 2 is device 2, so calendar 2, weather 2 and text 2 remain.
        row.getChildAt(2).findViewById(R.id.bt_remove).performClick();
        assertEquals(3, row.getChildCount());

        editor.findViewById(R.id.bt_done).performClick();
        assertTrue(editor.isFinishing());
        List<LockScreen> stored = LockScreenHelper.getLockScreens();
        assertEquals(1, stored.size());
        LockScreen saved = stored.get(0);
        // The top widget button four is stored as 3, and background 2 keeps its position.
        assertEquals(List.of(4, Color.RED, 3, 2), List.of(saved.getFont(), saved.getColor(), saved.getTopWidget(), saved.getBackground().getBgPosition()));
        // The stored widgets follow row order: calendar 2 as 102, weather 2 as 2, and the text
        // widget as 8 with its text.
        assertEquals("[{\"id\":102,\"text\":\"\"},{\"id\":2,\"text\":\"\"},{\"id\":8,\"text\":\"Hi\"}]", new Gson().toJson(saved.getBottomWidget()));
        // Saving also writes a non-empty preview image named by the lock screen's id.
        assertTrue(UiUtils.getImageFileFromId(saved.getId()).length() > 0);
    }

    @Test
    public void widgetRowHoldsFourSlotsAndRemovalFreesThem() {
        CustomWidgetActivity editor = editor("bg", new Gson().toJson(Background.newBackground(0)));
        ViewGroup row = editor.findViewById(R.id.frame_widget);
        // The add hint shows while the row is empty and hides once device 1 is in it.
        assertTrue(editor.findViewById(R.id.add).isShown());
        // Device 1 and the text 1 widget take two slots each.
        editor.findViewById(R.id.widget_device1).performClick();
        assertFalse(editor.findViewById(R.id.add).isShown());
        editor.findViewById(R.id.widget_more1).performClick();
        typeAndConfirm("Hello");
        assertEquals(2, row.getChildCount());
        // Full: even a one-slot widget is refused.
        editor.findViewById(R.id.widget_device2).performClick();
        assertEquals("There is no more space!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, row.getChildCount());
        // Removing the text widget frees its two slots: one for device 2, the other is not
        // enough for the two-slot quote, but is for the one-slot text 2 (asked before adding).
        row.getChildAt(1).findViewById(R.id.bt_remove).performClick();
        // Toasts are cleared so that the null check proves device 2 raised none.
        ShadowToast.reset();
        editor.findViewById(R.id.widget_device2).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.widget_more3).performClick();
        assertEquals("There is no more space!", ShadowToast.getTextOfLatestToast());
        // Dialogs are cleared so that the null check proves the two-slot text 1 was refused before
        // its input dialog opened.
        ShadowDialog.reset();
        editor.findViewById(R.id.widget_more1).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        editor.findViewById(R.id.widget_more2).performClick();
        // An empty text is still accepted and adds the widget.
        typeAndConfirm("");
        assertEquals(3, row.getChildCount());
        editor.findViewById(R.id.bt_done).performClick();
        // Device 1, device 2 and text 2 are stored as ids 4, 5 and 8 in row order.
        assertEquals("[{\"id\":4,\"text\":\"\"},{\"id\":5,\"text\":\"\"},{\"id\":8,\"text\":\"\"}]",
                new Gson().toJson(LockScreenHelper.getLockScreens().get(0).getBottomWidget()));
    }

    @Test
    public void editingStoredLockScreenReplacesIt() {
        // A lock screen with id 77 and one quote widget, id 9, is stored first so that the editor
        // works on an existing entry.
        LockScreen stored = new LockScreen();
        stored.setId(77);
        stored.setBackground(Background.newBackground(5));
        stored.setColor(Color.WHITE);
        stored.setBottomWidget(new ArrayList<>(List.of(new Widget(9, ""))));
        LockScreenHelper.addLockScreen(stored);
        CustomWidgetActivity editor = editor("lock_json", new Gson().toJson(stored));
        // A lock_json extra opens edit mode, labelled "Done".
        assertEquals("Done", ((TextView) editor.findViewById(R.id.tv_done)).getText());
        // The quote widget shows a quote, not the stored empty text.
        ViewGroup row = editor.findViewById(R.id.frame_widget);
        assertFalse(((TextView) row.getChildAt(0).findViewById(R.id.tv_text)).getText().toString().isEmpty());
        click(editor.findViewById(R.id.rcv_font), 2);
        editor.findViewById(R.id.bt_done).performClick();
        List<LockScreen> all = LockScreenHelper.getLockScreens();
        // Done replaces the entry with the same id rather than adding one, so a single lock screen
        // remains, with id 77 and font 2.
        assertEquals(1, all.size());
        assertEquals(77, all.get(0).getId());
        assertEquals(2, all.get(0).getFont());
        assertTrue(UiUtils.getImageFileFromId(77).exists());
        // An unreadable lock screen closes the editor.
        assertTrue(editor("lock_json", "not json").isFinishing());
    }

    private CustomWidgetActivity editor(String extra, String json) {
        // start builds the activity through setup, which creates, starts and resumes it, and then
        // runs the looper before returning it.
        return start(CustomWidgetActivity.class, new Intent(app, CustomWidgetActivity.class).putExtra(extra, json));
    }

    static void click(RecyclerView list, int position) {
        // Scrolling first makes the list bind a holder for that position, and idling lets layout
        // run; otherwise findViewHolderForAdapterPosition can return null. The second idle lets
        // the work the click posts finish.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text widget's input dialog: types the text and presses OK. */
    private static void typeAndConfirm(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_input)).setText(text);
        // button1 is the dialog's positive button; idling runs what its click posts.
        dialog.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user grants everything the activity asked for last (which must include permission). */
    static void grantLastRequest(Activity activity, String permission) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Fails the test when the last request did not include the expected permission.
        assertTrue(List.of(request.requestedPermissions).contains(permission));
        // Granting in the shadow makes later permission checks succeed. The result array of zeros
        // is all PERMISSION_GRANTED, which is 0, so the activity sees every permission granted.
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
    }
}
