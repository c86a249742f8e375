package com.seldavio.lockscreenios16.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.seldavio.lockscreenios16.App;
import com.seldavio.lockscreenios16.helpers.LockScreenSetting;

/**
 * Screen off/on broadcasts for the lock service, and the hide-on-call rule: a ringing or answered
 * call takes the overlay down, and the end of the call puts it back if the lock is still shown.
 */
public class LockReceiver extends BroadcastReceiver {

    public interface Callback {
        void ScreenOFF();

        void ScreenON();
    }

    private Callback callback;
    /**
     * True from the call that hid the overlay until that call ends.
     */
    private boolean hiddenOnCall = false;

    /**
     * Screen and phone-state broadcasts come from the system, which reaches a not-exported
     * receiver. Phone state arrives only while READ_PHONE_STATE is granted.
     */
    public void listen(Context context, Callback callback) {
        this.callback = callback;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        ContextCompat.registerReceiver(context, this, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public void unListen(Context context) {
        try {
            context.unregisterReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (callback == null || action == null) return;
        if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            callback.ScreenOFF();
            // The screen goes off during a call (proximity sensor): the lock is put up as usual,
            // but stays hidden until the call ends.
            LockScreenService service = App.get().getLockService();
            if (hiddenOnCall && service != null) service.hideLockOnCall();
        } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
            callback.ScreenON();
        } else if (action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
            onCallState(intent.getStringExtra(TelephonyManager.EXTRA_STATE));
        }
    }

    /**
     * RINGING and OFFHOOK hide the overlay when the setting is on; IDLE shows it again through
     * showLockScreen, the same path as ScreenOFF, when isShowLock() still holds.
     */
    private void onCallState(String state) {
        LockScreenService service = App.get().getLockService();
        if (service == null) return;
        if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            if (hiddenOnCall && service.isShowLock()) service.showLockScreen();
            hiddenOnCall = false;
        } else if (LockScreenSetting.isHideOnCall()) {
            hiddenOnCall = true;
            service.hideLockOnCall();
        }
    }
}
