/*
 * Shows a filling progress bar while the open ad loads, then moves to MainActivity. goNext is
 * reached by the ad-load callback or by a 5000 ms fallback, and the callback cancels the fallback.
 * goNext shows the ad only while the screen is in the foreground. startMain opens MainActivity and
 * finishes this activity. The screen also starts the lock-screen service, runs the default-widget
 * setup, and requests the notification permission in the same way as MainActivity.
 */
package com.seldavio.lockscreenios16.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.seldavio.lockscreenios16.App;
import com.seldavio.lockscreenios16.R;
import com.seldavio.lockscreenios16.Task;
import com.seldavio.lockscreenios16.ads.Callback;
import com.seldavio.lockscreenios16.ads.OpenAds;
import com.seldavio.lockscreenios16.utils.permission.Func;
import com.seldavio.lockscreenios16.utils.permission.PermissionUtil;

public class SplashActivity extends AppCompatActivity {
    /**
     * Read by goNext to choose between trying to show the open ad and a delayed start without it.
     */
    private boolean isRunning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Started here without waiting for permission, and started again once notification
        // permission is granted.
        App.get().startLockScreenService();
        App.get().initDefaultWidget(this);
        isRunning = true;
        // Bound to the main looper, since onCreate runs there. The ad callback must remove
        // rTimeout through this same handler.
        Handler handlerTimeout = new Handler();
        Runnable rTimeout = () -> {
            if (!isDestroyed()) {
                goNext();
            }
        };
        // Fallback in case the open-ad callback never arrives. The callback removes this pending
        // run, and like the callback it does nothing once the user has left the screen.
        handlerTimeout.postDelayed(rTimeout, 5000);
        OpenAds.initOpenAds(this, () -> {
            handlerTimeout.removeCallbacks(rTimeout);
            if (!isDestroyed()) {
                goNext();
            }
        });
        initLoading();

        requestNotification(granted -> {
            if (granted) {
                App.get().startLockScreenService();
            } else {
                Toast.makeText(this, "Please enable Notification Permission!", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Receives forwarded results in onRequestPermissionsResult. It stays null below Android 13,
     * where no request is made.
     */
    public PermissionUtil.PermissionRequestObject mRequestObject;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mRequestObject != null) {
            mRequestObject.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    private void requestNotification(Task<Boolean> task) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mRequestObject = PermissionUtil.with(this).request(Manifest.permission.POST_NOTIFICATIONS)
                    .onAllGranted(new Func() {
                        @Override
                        protected void call() {
                            task.callback(true);

                        }
                    }).onAnyDenied(new Func() {
                        @Override
                        protected void call() {
                            task.callback(false);
                        }
                    }).ask(12);
        } else {
            task.callback(true);
        }
    }
    /**
     * If the screen is in the foreground, showOpenAdsThenStart may show an ad. If it is paused, the
     * ad is skipped and navigation happens after 400 ms.
     */
    private void goNext() {
        if (isRunning) {
            showOpenAdsThenStart();
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(this::startMain, 400);
        }
    }

    private void showOpenAdsThenStart() {
        if (OpenAds.isCanShowOpenAds()) {
            OpenAds.showOpenAds(this, new Callback() {
                @Override
                public void callback() {
                    // After the ad callback, navigation waits 400 ms before startMain.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> startMain(), 400);

                }
            });
        } else {
            startMain();
        }
    }

    private void startMain() {
        // If MainActivity is already in the task, CLEAR_TOP closes the activities above it instead
        // of stacking another copy. Finishing afterwards removes the splash, so back does not
        // return to it.
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        finish();
    }

    /**
     * Adds one to the progress every 10 ms up to 500, so the bar takes about 5 s, close to the
     * fallback timeout. It stops early once the activity is destroyed.
     */
    private void initLoading() {
        findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
        ProgressBar pbLoading = findViewById(R.id.pb_loading);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed() && pbLoading != null && pbLoading.getProgress() < 500) {
                    pbLoading.setProgress(pbLoading.getProgress() + 1);
                    handler.postDelayed(this, 10);
                }
            }
        }, 10);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isRunning = true;
        App.get().sendTracker(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isRunning tracks foreground state. onCreate also sets it, because goNext can run before
        // onResume.
        isRunning = false;
    }

}
