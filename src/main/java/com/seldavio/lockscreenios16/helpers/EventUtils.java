/*
 * Builds a short lock-screen text for a calendar event. It queries the calendar provider for
 * non-deleted events whose start falls between midnight today and the current time tomorrow. The
 * first row returned becomes an alarm-clock symbol and bold title, followed by a time range on the
 * next line. A fixed message is returned when no row is found.
 */
package com.seldavio.lockscreenios16.helpers;

import android.database.Cursor;
import android.provider.CalendarContract;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import com.seldavio.lockscreenios16.App;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EventUtils {
    public static String getTodayEvent() {
        // Projection array; columns are read by index below.
        String[] EVENT_PROJECTION = new String[]{
                CalendarContract.Events.CALENDAR_ID,
                CalendarContract.Events.TITLE,
                CalendarContract.Events.DESCRIPTION,
                CalendarContract.Events.DTSTART,
                CalendarContract.Events.DTEND,
                CalendarContract.Events.ALL_DAY,
                CalendarContract.Events.EVENT_LOCATION
        };
        Calendar c = Calendar.getInstance();
        //Start of today
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);

        Calendar e = Calendar.getInstance();
        //Same time tomorrow
        e.add(Calendar.DATE, 1);

        //Non-deleted events starting in that range
        String selection =
                "(( "
                        + CalendarContract.Events.DTSTART + " >= " + c.getTimeInMillis()
                        + " ) AND ( "
                        + CalendarContract.Events.DTSTART + " <= " + e.getTimeInMillis()
                        + " ) AND ( "
                        + CalendarContract.Events.DELETED + " != 1 ))";

        // No sort order is given, so which event comes first is up to the provider. The query
        // needs the READ_CALENDAR permission, and the provider throws SecurityException without
        // it; this method does not catch that.
        Cursor cur = App.get().getContentResolver().query(CalendarContract.Events.CONTENT_URI, EVENT_PROJECTION, selection, null, null);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        if (cur != null && cur.getCount() > 0) {
            // Only the first row is formatted, and any further rows affect only the trailing
            // splitter.
            if (cur.moveToFirst()){

                long startTime = cur.getLong(3);
                long endTime = cur.getLong(4);

                String name = cur.getString(1);

                String symbol = "\u23f0 ";
                String splitter = "...";

                if (TextUtils.isEmpty(name)) {
                    name = "(No name)";
                }

                StyleSpan b = new StyleSpan(android.graphics.Typeface.BOLD);

                SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());

                String timeSpan;

                // Events lasting at least 86,400,000 ms show as "All day". A 09:00 to 10:30 event
                // gives "09:00 - 10:30" in the device's default locale.
                if (endTime - startTime >= 24 * 60 * 60 * 1000) {
                    timeSpan = "All day";
                } else {
                    timeSpan = format.format(new Date(startTime)) + " - " + format.format(new Date(endTime));
                }

                // isLast() is false when more rows follow, so the "..." suffix signals that there
                // are further matching events.
                if (cur.isLast()) {
                    splitter = "";
                }

                SpannableString spannableString = new SpannableString(symbol + name + "\n" + timeSpan + splitter);

                // The bold span covers only the symbol and the title, so the newline and the time
                // line stay regular.
                spannableString.setSpan(b, 0, (symbol + name).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                spannableStringBuilder.append(spannableString);
            }


        }
        if (cur != null) {
            cur.close();
        }

        // toString() yields a plain String, so the bold span does not reach callers. An empty
        // builder means no row was formatted.
        return spannableStringBuilder.length() > 0 ? spannableStringBuilder.toString() : "No more events today";
    }
}
