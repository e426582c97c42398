package com.example.hp.zipperlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class BootCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            SharedPreferences myPrefs = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
            // Restarts the lock screen service after boot only when "enableValue" is true in
            // "Settings"; a missing key counts as disabled.
            if(myPrefs.getBoolean("enableValue", false)) {
                Intent lockScreenService = new Intent(context, LockScreenService.class);
                context.startService(lockScreenService);
            }
        }
}
