/*
 * Tests the passcode screen that MainActivity opens from its img_pass switch. Turning the passcode
 * on takes the same four digits twice. Turning it off takes one entry of the stored code. A
 * mismatch in either mode shows a toast and restarts entry. The helpers open the fragment, press
 * keys digit by digit and read its labels, and the assertions check both LockScreenSetting and the
 * switch icon.
 */
package com.seldavio.lockscreenios16;

import static com.seldavio.lockscreenios16.MainActivityTest.click;
import static com.seldavio.lockscreenios16.MainActivityTest.icon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.seldavio.lockscreenios16.activities.MainActivity;
import com.seldavio.lockscreenios16.fragments.PasscodeFragment;
import com.seldavio.lockscreenios16.helpers.LockScreenSetting;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PasscodeFragmentTest extends AppTestBase {
    /**
     * Indexed by digit value, so the digit 0 presses R.id.btnOld.
     */
    private static final int[] KEYS = {R.id.btnOld, R.id.btnOne, R.id.btnTwo, R.id.btnThree, R.id.btnFour,
            R.id.btnFive, R.id.btnSix, R.id.btnSeven, R.id.btnEight, R.id.btnNine};

    @Test
    public void setTwiceThenRemoveWithCurrentCode() {
        MainActivity a = start(MainActivity.class);
        PasscodeFragment pass = open(a);
        assertEquals(a.getString(R.string.turn_pass_on), text(pass, R.id.tvTitlePassCode));
        type(pass, "1234");
        assertEquals(a.getString(R.string.input_passcode_again), text(pass, R.id.tvInput));
        // One entry alone does not turn the passcode on; it only asks for the code again.
        assertFalse(LockScreenSetting.isPassCodeEnable());
        type(pass, "1234");
        assertTrue(LockScreenSetting.isPassCodeEnable());
        assertEquals("1234", LockScreenSetting.getPassCode());
        // On success the fragment is removed and the switch shows on_button.
        assertTrue(a.getSupportFragmentManager().getFragments().isEmpty());
        assertEquals(R.drawable.on_button, icon(a.findViewById(R.id.img_pass)));

        pass = open(a);
        // With a passcode stored, the screen opens in turn-off mode, and one correct entry turns
        // it off.
        assertEquals(a.getString(R.string.turn_pass_off), text(pass, R.id.tvTitlePassCode));
        type(pass, "1234");
        assertFalse(LockScreenSetting.isPassCodeEnable());
        assertTrue(a.getSupportFragmentManager().getFragments().isEmpty());
        assertEquals(R.drawable.off_button, icon(a.findViewById(R.id.img_pass)));
    }

    /** A mismatch says so and starts over, in both modes; delete takes back the last digit. */
    @Test
    public void mismatchStartsOver() {
        MainActivity a = start(MainActivity.class);
        PasscodeFragment pass = open(a);
        type(pass, "1234");
        type(pass, "5678");
        // The set-mode toast ends with "!", while the turn-off toast checked later has none.
        assertEquals("Passcodes did not match. Try again!", ShadowToast.getTextOfLatestToast());
        assertEquals(a.getString(R.string.input_passcode), text(pass, R.id.tvInput));
        // Typing 567, deleting the 7 and adding 99 gives 5699, which completes the first entry.
        type(pass, "567");
        pass.requireView().findViewById(R.id.btnDelete).performClick();
        type(pass, "99");
        assertEquals(a.getString(R.string.input_passcode_again), text(pass, R.id.tvInput));
        type(pass, "5699");
        assertEquals("5699", LockScreenSetting.getPassCode());
        assertTrue(LockScreenSetting.isPassCodeEnable());

        pass = open(a);
        type(pass, "1234");
        assertEquals("Passcodes did not match. Try again", ShadowToast.getTextOfLatestToast());
        assertTrue(LockScreenSetting.isPassCodeEnable());
        // After a wrong code, the first entry dot is cleared again.
        assertFalse(pass.requireView().findViewById(R.id.imgIn1).isSelected());
        type(pass, "5699");
        assertFalse(LockScreenSetting.isPassCodeEnable());
    }

    private static PasscodeFragment open(MainActivity a) {
        // Clicks the switch and returns the first PasscodeFragment in the manager's list; none
        // found fails the test.
        click(a, R.id.img_pass);
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof PasscodeFragment) return (PasscodeFragment) f;
        }
        throw new AssertionError("no passcode screen");
    }

    private static void type(PasscodeFragment pass, String digits) {
        for (char digit : digits.toCharArray()) {
            // digit - '0' gives the key index, so '3' presses btnThree; any non-digit character
            // falls outside KEYS and throws. Idling happens once after all the digits.
            pass.requireView().findViewById(KEYS[digit - '0']).performClick();
        }
        idle();
    }

    private static String text(PasscodeFragment pass, int id) {
        return ((TextView) pass.requireView().findViewById(id)).getText().toString();
    }
}
