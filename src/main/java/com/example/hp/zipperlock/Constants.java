/*
 * Holds static helpers and shared values: a connectivity check, a centered short toast, share
 * text, request codes and component name strings.
 */
package com.example.hp.zipperlock;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.Toast;

public class Constants {

    public static boolean isNetworkConnected(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Returns false when there is no active network or when it is not yet connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showToast(Context ctx, String msg){
        Toast toast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER , 0, 0 );
        toast.show();
    }
    public static String shareSubject="Zipper Lock";
    public static String shareMessge="\nDownload Free Now\n"+
            "https://play.google.com/store/apps/details?id=com.example.pakflaglock";
    /**
     * Request code shared by MainActivity's setAlarmEveryDay and cancelAlarm, so the cancel
     * matches the same PendingIntent.
     */
    public static int alarmId = 202;
    public static int notifID = 302;

    /**
     * Written in ComponentName.toString() form, which NotificationClass compares against running
     * tasks.
     */
    public static String mainActivityComponent = "ComponentInfo{com.example.hp.zipperlock/com.example.hp.zipperlock.MainActivity}";
    public static String splashActivityComponent = "ComponentInfo{com.example.hp.zipperlock/com.example.hp.zipperlock.SplashActivity}";
}
