package com.seldavio.lockscreenios16.helpers.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.seldavio.lockscreenios16.App;
import com.seldavio.lockscreenios16.R;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Fetches the forecast from the weather server (R.string.weather_server) and keeps the last one,
 * with its fetch time, in the "weather" preferences so it survives a restart.
 */
public class WeatherHelper {
    private static WeatherHelper instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static WeatherHelper get() {
        if (instance == null) {
            instance = new WeatherHelper();
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        return App.get().getSharedPreferences("weather", Context.MODE_PRIVATE);
    }

    /**
     * Requests the One Call forecast in Celsius on a background thread. type 0 is that request, the
     * only one there is. On success the forecast is kept and listener runs on the main thread; on
     * any failure it is not called and the kept weather stays as it was.
     */
    public void getWeather(int type, String lat, String lon, WeatherListener listener) {
        new Thread(() -> {
            HttpURLConnection connection = null;
            try {
                URL url = new URL(App.get().getString(R.string.weather_server)
                        + "data/2.5/onecall?lat=" + lat + "&lon=" + lon + "&units=metric");
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                String json = out.toString(StandardCharsets.UTF_8.name());
                Weather weather = new Gson().fromJson(json, Weather.class);
                prefs().edit().putString("last_weather", json)
                        .putLong("last_time", System.currentTimeMillis()).apply();
                mainHandler.post(() -> listener.OnWeather(weather));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }).start();
    }

    /**
     * The kept weather if it was fetched at or after time (ms), else null; 0 takes any kept one.
     */
    public Weather getLastWeather(long time) {
        SharedPreferences prefs = prefs();
        String json = prefs.getString("last_weather", null);
        if (json == null || prefs.getLong("last_time", 0) < time) {
            return null;
        }
        return new Gson().fromJson(json, Weather.class);
    }

    /**
     * WHO UV index bands, on the index rounded to a whole number as it is reported.
     */
    public String getUVValue(double uvi) {
        long index = Math.round(uvi);
        if (index <= 2) return "Low";
        if (index <= 5) return "Moderate";
        if (index <= 7) return "High";
        if (index <= 10) return "Very High";
        return "Extreme";
    }

    public interface WeatherListener {
        void OnWeather(Weather weather);
    }
}
