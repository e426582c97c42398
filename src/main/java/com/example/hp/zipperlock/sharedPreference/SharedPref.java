/*
 * Reads and writes flags in the private preference file named Settings; every call goes straight
 * to SharedPreferences, with nothing cached here.
 */
package com.example.hp.zipperlock.sharedPreference;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags kept in "Settings": whether the disclaimer was shown, and whether the weekly reminder is
 * wanted (true when nothing is stored).
 */
public class SharedPref {
    private final SharedPreferences prefs;

    public SharedPref(Context context) {
        prefs = context.getSharedPreferences("Settings", Activity.MODE_PRIVATE);
    }

    public boolean chkDialogShown() {
        return prefs.getBoolean("dialogShown", false);
    }

    public void setDialogShown() {
        // commit writes synchronously, so the flag is stored before the next launch checks it.
        prefs.edit().putBoolean("dialogShown", true).commit();
    }

    public boolean chkShowWallpaper() {
        return prefs.getBoolean("showWallpaper", true);
    }
}
