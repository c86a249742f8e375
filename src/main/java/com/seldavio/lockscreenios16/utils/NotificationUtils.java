package com.seldavio.lockscreenios16.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.seldavio.lockscreenios16.R;
import com.seldavio.lockscreenios16.activities.MainActivity;

public class NotificationUtils {
    private static final String CHANNEL_ID = "lock_screen_service";
    private static final int NOTIFICATION_ID = 1;

    /**
     * Puts the service in the foreground with a quiet ongoing notification that opens the app.
     */
    public static void showForegroundNotificationLockScreen(Service service) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = service.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Lock screen", NotificationManager.IMPORTANCE_MIN));
        }
        PendingIntent intent = PendingIntent.getActivity(service, 0, new Intent(service, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        service.startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(service, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(service.getString(R.string.app_name))
                .setContentText("Lock screen is running")
                .setContentIntent(intent)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .build());
    }
}
