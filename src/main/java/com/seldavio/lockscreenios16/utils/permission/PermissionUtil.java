/*
 * Wraps Android runtime permission requests in a builder whose object stays alive between asking
 * and the answer. request, onAllGranted and onAnyDenied store the permissions and the two
 * callbacks. ask skips what is already held and either runs the grant callback at once or starts
 * the system request. onRequestPermissionsResult, fed by the activity, then picks one callback
 * from the results.
 */
package com.seldavio.lockscreenios16.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Runtime permission requests: with(activity).request(..).onAllGranted(..).onAnyDenied(..)
 * .ask(code). The activity forwards its onRequestPermissionsResult to the returned object.
 */
public class PermissionUtil {

    public static PermissionRequestObject with(Activity activity) {
        return new PermissionRequestObject(activity);
    }

    public static class PermissionRequestObject {
        private final Activity activity;
        private String[] permissions;
        private Func grantFunc, denyFunc;
        private int requestCode;

        private PermissionRequestObject(Activity activity) {
            this.activity = activity;
        }

        public PermissionRequestObject request(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public PermissionRequestObject onAllGranted(Func grantFunc) {
            this.grantFunc = grantFunc;
            return this;
        }

        public PermissionRequestObject onAnyDenied(Func denyFunc) {
            this.denyFunc = denyFunc;
            return this;
        }

        /**
         * Asks only for the permissions not yet granted. When all are granted already,
         * onAllGranted runs at once.
         */
        public PermissionRequestObject ask(int requestCode) {
            // The code is kept so a later result carrying another code is ignored. request must
            // have been called first, since the loop reads the array it stored.
            this.requestCode = requestCode;
            ArrayList<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                run(grantFunc);
            } else {
                ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
            }
            return this;
        }

        /**
         * An empty result (the request was cancelled) counts as denied.
         */
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != this.requestCode) return;
            // Starting from length > 0 makes an empty result deny. A single entry that is not
            // granted is enough, so {GRANTED, DENIED} runs denyFunc.
            boolean allGranted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) allGranted = false;
            }
            run(allGranted ? grantFunc : denyFunc);
        }

        private static void run(Func func) {
            // A callback that was never set is skipped, so either outcome may be left unhandled.
            if (func != null) func.call();
        }
    }
}
