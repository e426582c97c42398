package com.example.hp.zipperlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class BootCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            // Restarts the lock screen service after boot only when "isEnabled" is true in the
            // default preferences; a missing key counts as disabled.
            if(myPrefs.getBoolean("isEnabled", false)) {
                Intent lockScreenService = new Intent(context, LockScreenService.class);
                context.startService(lockScreenService);
            }
        }
}
