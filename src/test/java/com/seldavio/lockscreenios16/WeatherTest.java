/*
 * Checks the weather widgets on the lock-screen overlay. Setup stores lock screen 12 with bottom
 * widgets 1, 204 and 3, allows overlays and starts the lock service. screenOff() then sends
 * ACTION_SCREEN_OFF and reads one text view of the overlay. Weather comes from the local server on
 * port 8765, which each test starts only when it wants answers; before that, the widgets keep
 * their dashes. The weather and location preferences are cleared first, so a result kept by an
 * earlier test cannot answer.
 */
package com.seldavio.lockscreenios16;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.seldavio.lockscreenios16.helpers.LockScreenHelper;
import com.seldavio.lockscreenios16.helpers.LockScreenSetting;
import com.seldavio.lockscreenios16.helpers.weather.LocationHelper;
import com.seldavio.lockscreenios16.helpers.weather.WeatherHelper;
import com.seldavio.lockscreenios16.helpers.weather.WeatherIconMap;
import com.seldavio.lockscreenios16.helpers.weather.WeatherLocation;
import com.seldavio.lockscreenios16.models.Background;
import com.seldavio.lockscreenios16.models.LockScreen;
import com.seldavio.lockscreenios16.models.Widget;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

public class WeatherTest extends AppTestBase {
    private HttpServer server;

    @Before
    public void lockScreenWithWeatherWidgets() {
        app.getSharedPreferences("weather", Context.MODE_PRIVATE).edit().clear().commit();
        app.getSharedPreferences("location", Context.MODE_PRIVATE).edit().clear().commit();
        LockScreen lockScreen = new LockScreen();
        lockScreen.setId(12);
        lockScreen.setBackground(Background.newBackground(3));
        // The List.of values are copied into an ArrayList so the widget list is mutable.
        lockScreen.setBottomWidget(new ArrayList<>(List.of(new Widget(1, ""), new Widget(204, ""), new Widget(3, ""))));
        LockScreenHelper.addLockScreen(lockScreen);
        // The overlay permission is granted before the service starts, because every check reads
        // the overlay view.
        ShadowSettings.setCanDrawOverlays(true);
        startLockService();
    }

    @After
    public void stopServer() {
        // The server is null when a test ends before starting it.
        if (server != null) server.stop(0);
    }

    private String screenOff(int id) {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // idle() runs the queued broadcast handling before the text is read.
        idle();
        return ((TextView) overlay().findViewById(id)).getText().toString();
    }

    @Test
    public void lockWidgetsShowFetchedWeatherInChosenUnitAndPlace() throws Exception {
        server = StubServer.start(8765);
        LocationHelper.setWeatherLocation(new WeatherLocation(30.0444, 31.2357, "Cairo"));
        assertEquals("31°C", screenOff(R.id.tv_temp));
        View lock = overlay();
        assertEquals("H:34° L:22°", ((TextView) lock.findViewById(R.id.tv_min_max)).getText().toString());
        assertEquals("Very High", ((TextView) lock.findViewById(R.id.tv_weather4_text2)).getText().toString());
        // Cairo's wind is 4.8 m/s: 10.7 mph.
        assertEquals("11\nMPH", ((TextView) lock.findViewById(R.id.tv_wind)).getText().toString());
        assertEquals("Africa/Cairo", WeatherHelper.get().getLastWeather(0).getTimezone());

        // The unit switch shows up on the next screen-off, for the same place.
        LockScreenSetting.setCelsius(false);
        assertEquals("88°F", screenOff(R.id.tv_temp));
        assertEquals("H:93° L:72°", ((TextView) overlay().findViewById(R.id.tv_min_max)).getText().toString());

        // "Current location" on: the device position (Sydney, 19.5 °C) replaces the chosen place.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-33.87);
        here.setLongitude(151.21);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        LocationHelper.setCurrentLocation(true);
        assertEquals("68°F", screenOff(R.id.tv_temp));
    }

    @Test
    public void weatherRulesAndFailedRequest() throws Exception {
        // Unknown and null icon codes both fall back to the w_03d2x drawable.
        assertEquals(R.drawable.w_10n2x, WeatherIconMap.getIcon("10n"));
        assertEquals(R.drawable.w_03d2x, WeatherIconMap.getIcon("99x"));
        assertEquals(R.drawable.w_03d2x, WeatherIconMap.getIcon(null));
        List<String> bands = new ArrayList<>();
        // The band changes between 2.49 and 2.5 and between 10.49 and 10.5. The cut between
        // Moderate and High lies between 5.49 and 6, and the cut between High and Very High lies
        // between 7.49 and 10.49.
        for (double uvi : new double[]{0, 2.49, 2.5, 5.49, 6, 7.49, 10.49, 10.5}) bands.add(WeatherHelper.get().getUVValue(uvi));
        assertEquals(List.of("Low", "Low", "Moderate", "Moderate", "High", "High", "Very High", "Extreme"), bands);

        // Server down: nothing is kept and the widgets keep their dashes.
        assertEquals("--", screenOff(R.id.tv_temp));
        assertEquals("---", ((TextView) overlay().findViewById(R.id.tv_weather4_text1)).getText().toString());
        // With time 0, any kept answer would qualify, so null shows nothing was stored after the
        // failed request.
        assertNull(WeatherHelper.get().getLastWeather(0));

        server = StubServer.start(8765);
        long before = System.currentTimeMillis();
        // Coordinates are passed as strings with an empty callback; only the kept result is
        // checked.
        WeatherHelper.get().getWeather(0, "51.5", "-0.13", weather -> { });
        idle();
        assertNotNull(WeatherHelper.get().getLastWeather(before));
        // getLastWeather(t) returns the kept answer only when it was fetched no earlier than t: a
        // fetch made after before is found, and a time a minute ahead finds nothing.
        assertNull(WeatherHelper.get().getLastWeather(System.currentTimeMillis() + 60_000));
    }
}
