package com.seldavio.lockscreenios16.helpers.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.seldavio.lockscreenios16.App;
import com.seldavio.lockscreenios16.Task;
import com.google.gson.Gson;

import java.util.List;
import java.util.Locale;

/**
 * Where the weather is fetched for: the device position ("current location" on) or the chosen
 * WeatherLocation, both kept in the "location" preferences.
 */
public class LocationHelper {
    private static final WeatherLocation DEFAULT_LOCATION = new WeatherLocation(40.7128, -74.006, "New York");

    private static SharedPreferences prefs() {
        return App.get().getSharedPreferences("location", Context.MODE_PRIVATE);
    }

    public static boolean isCurrentLocation() {
        return prefs().getBoolean("current_location", false);
    }

    public static void setCurrentLocation(boolean currentLocation) {
        prefs().edit().putBoolean("current_location", currentLocation).apply();
    }

    /**
     * The chosen place, or New York until one is chosen.
     */
    public static WeatherLocation getWeatherLocation() {
        String json = prefs().getString("weather_location", null);
        return json == null ? DEFAULT_LOCATION : new Gson().fromJson(json, WeatherLocation.class);
    }

    public static void setWeatherLocation(WeatherLocation weatherLocation) {
        prefs().edit().putString("weather_location", new Gson().toJson(weatherLocation)).apply();
    }

    /**
     * Hands task the newest last known location of the enabled providers, or null when there is
     * none or the location permission is missing.
     */
    public static void getCurrentLocation(Context context, Task<Location> task) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        task.callback(best);
    }

    /**
     * Names a point (locality, else admin area, else country) through the Geocoder on a background
     * thread; the name, or the coordinates when the Geocoder knows none, reaches task on the main
     * thread.
     */
    public static void getAddress(Context context, double lat, double lng, Task<String> task) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String name = null;
            try {
                List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(lat, lng, 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address a = addresses.get(0);
                    name = !TextUtils.isEmpty(a.getLocality()) ? a.getLocality()
                            : !TextUtils.isEmpty(a.getAdminArea()) ? a.getAdminArea() : a.getCountryName();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = TextUtils.isEmpty(name) ? String.format(Locale.US, "%.4f, %.4f", lat, lng) : name;
            mainHandler.post(() -> task.callback(result));
        }).start();
    }
}
