package com.seldavio.lockscreenios16.models;

import java.util.ArrayList;

/**
 * A list of lock screens under the JSON key "screens".
 */
public class LockScreenSave {
    private ArrayList<LockScreen> screens;

    public ArrayList<LockScreen> getScreens() {
        return screens;
    }
}
