/*
 * Opens ZipperLockActivity whenever the screen turns off or the device finishes booting, so the
 * lock screen is already showing when the screen next comes on.
 */
package com.example.hp.zipperlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
            Intent lockScreenIntent =new Intent( context,ZipperLockActivity.class);
            // A receiver's context is not an activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            lockScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(lockScreenIntent);

        }
        else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)){
           Intent lockScreenIntent =new Intent( context,ZipperLockActivity.class);
           lockScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            // show the lock screen after boot
            Intent lockScreenIntent = new Intent(context, ZipperLockActivity.class);
            lockScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(lockScreenIntent);
        }
    }
}
