/*
 * Drives the location picker end to end under Robolectric. A shadow Geocoder answers name and
 * point lookups from two fixed places. One long test opens the picker from the main screen and
 * sets the place four ways in turn: from the device's last fix, by a name search, by picking a
 * search row and by a map tap, then confirms it. It finishes by checking the current-location
 * switch. The steps depend on their order: each starts from the place the previous one left, and
 * each action is followed by idle() before its assertions.
 */
package com.seldavio.lockscreenios16;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.seldavio.lockscreenios16.activities.MainActivity;
import com.seldavio.lockscreenios16.fragments.BaseFragment;
import com.seldavio.lockscreenios16.fragments.LocationPickerFragment;
import com.seldavio.lockscreenios16.helpers.weather.LocationHelper;
import com.seldavio.lockscreenios16.helpers.weather.WeatherLocation;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Installs PlacesGeocoder as the shadow for every Geocoder created during these tests, so lookups
 * return the two fixed places below.
 */
@Config(shadows = LocationPickerTest.PlacesGeocoder.class)
public class LocationPickerTest extends AppTestBase {

    /**
     * The host's geocoding service (Robolectric's own keeps results per Geocoder and cannot search
     * by name on SDK 35): a name finds the places whose locality starts with it, a point the nearest.
     */
    @Implements(Geocoder.class)
    public static class PlacesGeocoder {
        /**
         * Two places far apart, so a point near either city has an unambiguous nearest match;
         * List.of makes the list immutable.
         */
        static final List<Address> PLACES = List.of(place("Paris", "France", 48.8566, 2.3522),
                place("Tokyo", "Japan", 35.6762, 139.6503));

        /**
         * Builds an Address with locality, country and one address line of the form "City,
         * Country", which is what a search row shows, e.g. "Tokyo, Japan".
         */
        static Address place(String city, String country, double lat, double lng) {
            Address a = new Address(Locale.US);
            a.setLocality(city);
            a.setCountryName(country);
            a.setAddressLine(0, city + ", " + country);
            a.setLatitude(lat);
            a.setLongitude(lng);
            return a;
        }

        /**
         * The prefix match is case-sensitive and ignores max: "Tok" returns Tokyo only, "tok"
         * returns nothing, and an empty name matches both places.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            List<Address> found = new ArrayList<>();
            for (Address a : PLACES) if (a.getLocality().startsWith(name)) found.add(a);
            return found;
        }

        /**
         * A linear scan for the smallest planar distance in degrees, ignoring max. For the point
         * (48.85, 2.35), Paris is about 0.007 away and Tokyo about 138, so Paris wins. The result
         * always holds exactly one address because PLACES is not empty.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address best = null;
            for (Address a : PLACES) {
                if (best == null || Math.hypot(a.getLatitude() - lat, a.getLongitude() - lng)
                        < Math.hypot(best.getLatitude() - lat, best.getLongitude() - lng)) best = a;
            }
            return List.of(best);
        }
    }

    /**
     * Casts without checking, so the id must name a TextView or subclass under root; an id not
     * found under root makes the call throw.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns the view of the first LocationPickerFragment in the activity's fragment manager, or
     * null when none is attached; the test uses null to prove the picker closed.
     */
    private static View picker(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LocationPickerFragment) return f.requireView();
        }
        return null;
    }

    @Test
    public void pickerChoosesLocationByPositionSearchAndTap() {
        // Stored location preferences are cleared so the main screen starts from the city the next
        // assertion expects.
        app.getSharedPreferences("location", Context.MODE_PRIVATE).edit().clear().commit();
        // Permissions are granted but no last known location is set yet, so opening the picker
        // ends in the failure toast asserted below.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = start(MainActivity.class);
        assertEquals("New York", text(main.getWindow().getDecorView(), R.id.tv_location));
        main.findViewById(R.id.bt_location).performClick();
        idle();
        View picker = picker(main);
        assertEquals("Get current location failed!", ShadowToast.getTextOfLatestToast());

        // My-location button with the device in Paris.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // These coordinates are near but not equal to Paris's, so the name has to come from the
        // nearest-point lookup.
        here.setLatitude(48.85);
        here.setLongitude(2.35);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // This is the picker's own location button, found under the picker view; it reads the GPS
        // fix just set.
        picker.findViewById(R.id.bt_location).performClick();
        idle();
        assertEquals("Paris", text(picker, R.id.tv_location));
        assertEquals(View.VISIBLE, picker.findViewById(R.id.view_use_location).getVisibility());

        // Search by name, pick the row.
        ((EditText) picker.findViewById(R.id.edt_search)).setText("Tok");
        // The idle lets the search run on the new text; "Tok" prefixes only Tokyo, hence exactly
        // one row.
        idle();
        RecyclerView places = picker.findViewById(R.id.rcv_places);
        assertEquals(1, places.getChildCount());
        assertEquals("Tokyo, Japan", text(places.getChildAt(0), R.id.tv_place));
        places.getChildAt(0).performClick();
        idle();
        assertEquals("Tokyo", text(picker, R.id.tv_location));

        // Tap the map above its centre (now Tokyo), then confirm.
        View map = picker.findViewById(R.id.map);
        // A down and an up at the same point, 50 pixels above the map centre, make a tap that
        // moves the chosen point but keeps the name Tokyo.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            map.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, map.getWidth() / 2f, map.getHeight() / 2f - 50, 0));
        }
        idle();
        assertEquals("Tokyo", text(picker, R.id.tv_location));
        picker.findViewById(R.id.bt_use_location).performClick();
        idle();
        assertEquals("Tokyo", text(main.getWindow().getDecorView(), R.id.tv_location));
        // Confirming closes the picker fragment as well as updating the main screen.
        assertNull(picker(main));
        WeatherLocation chosen = LocationHelper.getWeatherLocation();
        assertEquals("Tokyo", chosen.getCity());
        // The tap above the centre moved the point north, so the latitude sits a little above
        // Tokyo's 35.6762 while the longitude stays at 139.6503.
        assertTrue(chosen.getLat() > 35.6762 && chosen.getLat() < 35.7);
        assertEquals(139.6503, chosen.getLon(), 1e-6);

        // The "current location" switch hides the map and the main screen stops naming the place.
        main.findViewById(R.id.bt_location).performClick();
        idle();
        picker = picker(main);
        // The earlier click stored the chosen place, so this switch turns current location on and
        // hides the map frame.
        picker.findViewById(R.id.img_realtime).performClick();
        assertTrue(LocationHelper.isCurrentLocation());
        assertEquals(View.GONE, picker.findViewById(R.id.frame_picker).getVisibility());
        assertNotEquals("Tokyo", text(main.getWindow().getDecorView(), R.id.tv_location));

        // A picker opened without a task still flips the switch.
        main.getSupportFragmentManager().popBackStackImmediate();
        // Added directly through BaseFragment.add instead of the main button; the switch was left
        // on above, so this click turns it back off.
        BaseFragment.add(main, LocationPickerFragment.newInstance());
        idle();
        picker(main).findViewById(R.id.img_realtime).performClick();
        assertFalse(LocationHelper.isCurrentLocation());
    }
}
