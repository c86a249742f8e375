/*
 * Stores lock-screen designs as Gson JSON in the "lock_screen" preferences, one entry per design,
 * keyed by its id written as decimal text. Reading returns every entry that parses, sorted with
 * the highest id first. Entries that do not parse are deleted, together with the image file tied
 * to their key.
 */
package com.seldavio.lockscreenios16.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.seldavio.lockscreenios16.App;
import com.seldavio.lockscreenios16.models.LockScreen;
import com.seldavio.lockscreenios16.utils.UiUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

public class LockScreenHelper {

    private static final SharedPreferences prefs = App.get().getSharedPreferences("lock_screen",Context.MODE_PRIVATE);


    /**
     * Builds the same key form that addLockScreen uses.
     */
    public static void deleteLockScreen(long id){
        prefs.edit().remove(id+"").apply();
    }

    public static void deleteLockScreen(String key){
        prefs.edit().remove(key).apply();
    }

    public static void addLockScreen(LockScreen lockScreen){
        String json = new Gson().toJson(lockScreen);
        // Adding a design with an id that is already stored replaces its JSON.
        prefs.edit().putString(lockScreen.getId()+"",json).apply();
    }

    public static boolean containLockScreen(LockScreen lockScreen){
        return prefs.contains(lockScreen.getId()+"");
    }

    public static ArrayList<LockScreen> getLockScreens(){
        ArrayList<LockScreen> list = new ArrayList<>();

        Gson gson = new Gson();

        for (String s : prefs.getAll().keySet()){
            LockScreen lockScreen = gson.fromJson(prefs.getString(s,""),LockScreen.class);
            if (lockScreen != null){
                list.add(lockScreen);
            }else{
                deleteLockScreen(s);
                UiUtils.deleteImageFileFromId(s);
            }
        }

        // Long.compare(o2, o1) sorts in descending order, so ids 5, 9 and 7 come back as 9, 7, 5.
        list.sort((o1, o2) -> Long.compare(o2.getId(), o1.getId()));

        return list;
    }
}
