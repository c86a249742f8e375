/*
 * Singleton wrapper around the device torch. At construction it registers a CameraManager torch
 * callback, which keeps isFlashSystemOn in step with the real torch and forwards each change to
 * the registered FlashCallback listeners. play and stop switch the torch of the first camera id
 * and set the flag ahead of the system callback.
 */
package com.seldavio.lockscreenios16.helpers;

import android.content.Context;
import android.hardware.camera2.CameraManager;

import androidx.annotation.NonNull;

import com.seldavio.lockscreenios16.App;

import java.util.ArrayList;

public class Flash {

    /**
     * Created lazily on the first call to get().
     */
    private static Flash flash;
    private boolean isFlashSystemOn = false;
    private final ArrayList<FlashCallback> flashCallbacks = new ArrayList<>();
    private final CameraManager camManager;

    private Flash() {
        camManager = (CameraManager) App.get().getSystemService(Context.CAMERA_SERVICE);

        if (camManager != null) {
            // Tracks torch changes from any source, so isFlashSystemOn and the listeners follow
            // the real torch state. A null handler means callbacks arrive on the calling thread's
            // looper.
            camManager.registerTorchCallback(new CameraManager.TorchCallback() {
                @Override
                public void onTorchModeChanged(@NonNull String cameraId, boolean enabled) {
                    super.onTorchModeChanged(cameraId, enabled);
                    isFlashSystemOn = enabled;
                    sendFlashCallback(enabled);
                }
            }, null);
        }

    }

    public static Flash get() {
        if (flash == null) {
            flash = new Flash();
        }
        return flash;
    }

    /**
     * Listeners are kept until removed. Adding the same one twice makes it receive each change
     * twice, and remove() drops one occurrence.
     */
    public void addFlashListener(FlashCallback flashCallback) {
        flashCallbacks.add(flashCallback);
    }

    public void removeFlashListener(FlashCallback flashCallback) {
        flashCallbacks.remove(flashCallback);
    }

    private void sendFlashCallback(boolean isFlashOn) {
        for (FlashCallback flashCallback : flashCallbacks) {
            flashCallback.flash(isFlashOn);
        }
    }

    public boolean isFlashSystemOn() {
        return isFlashSystemOn;
    }

    public void setFlashSystemOn(boolean isFlashSystemOn) {
        this.isFlashSystemOn = isFlashSystemOn;
    }

    /**
     * Uses the first id from getCameraIdList(). An empty id list, a null CameraManager or a camera
     * error all end up in the catch block.
     */
    public void play() {
        // The flag is set before the call and cleared again if the call fails.
        setFlashSystemOn(true);

        try {
            camManager.setTorchMode(camManager.getCameraIdList()[0], true);
        } catch (Exception e) {
            e.printStackTrace();
            setFlashSystemOn(false);
        }
    }

    public void stop() {

        // The flag is cleared even if switching the torch off then fails.
        setFlashSystemOn(false);

        try {
            camManager.setTorchMode(camManager.getCameraIdList()[0], false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as stop(), and registered listeners stay in place.
     */
    public void clear() {
        stop();
    }

    public interface FlashCallback {
        void flash(boolean isFlashOn);
    }
}
