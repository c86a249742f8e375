/*
 * Android application object that keeps a static reference to itself, set in onCreate, so other
 * code can reach it through get(). It also holds the lock screen and notification service
 * references that are passed in through its setters. It starts the lock screen service, seeds
 * three default lock screens on first run behind a SharedPreferences flag, and fetches weather.
 * The weather comes either from the device's current location or from a stored location, and is
 * handed back through a Task callback.
 */
package com.seldavio.lockscreenios16;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;

import com.seldavio.lockscreenios16.ads.OpenAdsHelper;
import com.seldavio.lockscreenios16.helpers.LockScreenHelper;
import com.seldavio.lockscreenios16.helpers.weather.LocationHelper;
import com.seldavio.lockscreenios16.helpers.weather.Weather;
import com.seldavio.lockscreenios16.helpers.weather.WeatherHelper;
import com.seldavio.lockscreenios16.helpers.weather.WeatherLocation;
import com.seldavio.lockscreenios16.models.Background;
import com.seldavio.lockscreenios16.models.LockScreen;
import com.seldavio.lockscreenios16.models.Widget;
import com.seldavio.lockscreenios16.services.LockScreenService;
import com.seldavio.lockscreenios16.services.NotificationContainService;
import com.seldavio.lockscreenios16.utils.UiUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class App extends Application{
    /**
     * Assigned in onCreate, so get() returns null until the Application has been created.
     */
    private static App app;
    private LockScreenService lockScreenService;
    private NotificationContainService notificationService;
    /**
     * Captured once, when this Application instance is constructed.
     */
    public long timeSave = System.currentTimeMillis();

    public static App get() {
        return app;
    }

    public void setLockScreenService(LockScreenService lockScreenService) {
        this.lockScreenService = lockScreenService;
    }

    public void setNotificationService(NotificationContainService notificationService) {
        this.notificationService = notificationService;
    }

    public NotificationContainService getNotificationService() {
        return notificationService;
    }

    public LockScreenService getLockService() {
        return lockScreenService;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the analytics and ad setup below, so any code they run can already call
        // App.get().
        app = this;
        FirebaseAnalytics.getInstance(this);
        new OpenAdsHelper().setup(this);


    }

    public void sendTracker(String nameFunc) {
    }


    public void startLockScreenService() {
        // On Android O and later a plain startService from the background can be refused, so
        // startForegroundService is used there; the platform then expects the service to call
        // startForeground soon after it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this, LockScreenService.class));
        } else {
            startService(new Intent(this, LockScreenService.class));
        }
    }

    /**
     * Real metrics include the system bars, so the saved previews use the full screen size, for
     * example 1080 by 2400 rather than a smaller height without the bars. The flag check means the
     * three screens, with ids 10, 5 and 12, are added only once across launches.
     */
    public void initDefaultWidget(Activity act) {
        final DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        if (!isInitDefault()) {
            LockScreen lockScreen = new LockScreen();
            lockScreen.setId(10);
            lockScreen.setFont(2);
            lockScreen.setColor(Color.parseColor("#C4E6D3"));
            lockScreen.setBackground(Background.newBackground(3));
            lockScreen.setTopWidget(0);
            lockScreen.setBottomWidget(new ArrayList<>());
            // Each default screen gets its preview from its own drawable, scaled to the screen
            // size measured above.
            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.s1);
            UiUtils.saveLockPreviewFromBitmap(lockScreen, dm.widthPixels, dm.heightPixels, bm);
            LockScreenHelper.addLockScreen(lockScreen);

            LockScreen lockScreen1 = new LockScreen();
            lockScreen1.setId(5);
            lockScreen1.setFont(5);
            lockScreen1.setColor(Color.parseColor("#E4E4E4"));
            lockScreen1.setBackground(Background.newBackground(1));
            lockScreen1.setTopWidget(0);
            ArrayList<Widget> listw1 = new ArrayList<>();
            listw1.add(new Widget(4, ""));
            listw1.add(new Widget(5, ""));
            listw1.add(new Widget(6, ""));
            lockScreen1.setBottomWidget(listw1);
            Bitmap bm1 = BitmapFactory.decodeResource(getResources(), R.drawable.s2);
            UiUtils.saveLockPreviewFromBitmap(lockScreen1, dm.widthPixels, dm.heightPixels, bm1);
            LockScreenHelper.addLockScreen(lockScreen1);

            LockScreen lockScreen2 = new LockScreen();
            lockScreen2.setId(12);
            lockScreen2.setFont(1);
            lockScreen2.setColor(Color.parseColor("#EACCB1"));
            lockScreen2.setBackground(Background.newBackground(5));
            lockScreen2.setTopWidget(0);
            ArrayList<Widget> listw2 = new ArrayList<>();
            listw2.add(new Widget(4, ""));
            listw2.add(new Widget(5, ""));
            listw2.add(new Widget(6, ""));
            lockScreen2.setBottomWidget(listw2);
            Bitmap bm2 = BitmapFactory.decodeResource(getResources(), R.drawable.s3);
            UiUtils.saveLockPreviewFromBitmap(lockScreen2, dm.widthPixels, dm.heightPixels, bm2);
            LockScreenHelper.addLockScreen(lockScreen2);

            // The flag is written only after all three screens are added, so if an earlier step
            // throws, the next call seeds them again.
            initDefault();


        }
    }

    private boolean isInitDefault() {
        // initDefault writes the same file and key.
        SharedPreferences sharedPreferences = App.get().getSharedPreferences("App", MODE_PRIVATE);
        // Returns false when the key has never been written, which is what triggers seeding on a
        // fresh install.
        return sharedPreferences.getBoolean("init_default", false);
    }

    private void initDefault() {
        SharedPreferences sharedPreferences = App.get().getSharedPreferences("App", MODE_PRIVATE);
        // apply() writes to disk asynchronously, but the in-memory value changes at once, so a
        // following isInitDefault call already sees true.
        sharedPreferences.edit().putBoolean("init_default", true).apply();
    }

    /**
     * A null task only triggers a location lookup whose result is ignored. Otherwise the weather
     * request uses either the live location or the saved WeatherLocation, depending on
     * LocationHelper.isCurrentLocation().
     */
    public void getWeather(Task<Weather> weatherTask) {
        if (weatherTask == null) {
            LocationHelper.getCurrentLocation(this, location -> {
            });
            return;
        }
        if (LocationHelper.isCurrentLocation()) {
            LocationHelper.getCurrentLocation(this, location -> {
                // When no location is available, the task's callback is never called, so callers
                // must not wait on it. The coordinates are turned into strings by appending "".
                if (location != null)
                    WeatherHelper.get().getWeather(0, location.getLatitude() + "", location.getLongitude() + "", weatherTask::callback);
            });
        } else {
            WeatherLocation weatherLocation = LocationHelper.getWeatherLocation();
            // Uses the latitude and longitude of the stored location; the listener simply forwards
            // the Weather it receives to the task.
            WeatherHelper.get().getWeather(0, weatherLocation.getLat() + "", weatherLocation.getLon() + "", new WeatherHelper.WeatherListener() {
                @Override
                public void OnWeather(Weather weather) {
                    weatherTask.callback(weather);
                }
            });

        }
    }
}
