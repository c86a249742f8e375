/*
 * Launches the splash screen through the package's launcher intent and checks its first-run work
 * under Robolectric. It must store the preset lock screens with their image files, start the
 * lock-screen service and request notification permission. It must then hand off to the main
 * screen and finish itself. A second launch must not seed the presets again.
 */
package com.seldavio.lockscreenios16;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.seldavio.lockscreenios16.activities.MainActivity;
import com.seldavio.lockscreenios16.activities.SplashActivity;
import com.seldavio.lockscreenios16.helpers.LockScreenHelper;
import com.seldavio.lockscreenios16.models.LockScreen;
import com.seldavio.lockscreenios16.services.LockScreenService;
import com.seldavio.lockscreenios16.utils.UiUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void launcherSeedsPresetsStartsServiceAndOpensMain() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = start(SplashActivity.class, launch);

        List<Long> ids = new ArrayList<>();
        for (LockScreen lockScreen : LockScreenHelper.getLockScreens()) {
            ids.add(lockScreen.getId());
            assertTrue(UiUtils.getImageFileFromId(lockScreen.getId()).exists());
        }
        // The helper must return the seeded presets in exactly this order, so a change in seeding
        // order or in sorting fails here too.
        assertEquals(List.of(12L, 10L, 5L), ids);
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Started intents that have no component are skipped until the first explicit one.
        // assertNotNull turns a missing MainActivity into a failure instead of a null dereference.
        Intent next;
        do {
            next = shadowOf(splash).getNextStartedActivity();
            assertNotNull(next);
        } while (next.getComponent() == null);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);

        // Seeding happens once: a second launch leaves the presets as the user changed them.
        LockScreenHelper.deleteLockScreen(5);
        // The same launch intent is used again. Had seeding rerun, the deleted preset 5 would come
        // back and the count would be 3, not 2.
        start(SplashActivity.class, launch);
        assertEquals(2, LockScreenHelper.getLockScreens().size());
    }
}
