/*
 * Turns each alarm broadcast into one status-bar reminder built with NotificationCompat, whose tap
 * launches NotificationClass; the text comes from string resources and nothing in the incoming
 * intent is read.
 */
package com.example.hp.zipperlock.helper;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.example.hp.zipperlock.Constants;
import com.example.hp.zipperlock.NotificationClass;
import com.example.hp.zipperlock.R;

/**
 * Fired by the weekly alarm that MainActivity sets: posts the reminder, whose tap opens
 * NotificationClass.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Constants.notifID as request code plus FLAG_UPDATE_CURRENT reuses one PendingIntent
        // across alarms instead of adding a new one each week.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, Constants.notifID,
                new Intent(context, NotificationClass.class), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.moon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.reminder_text))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting under the same id replaces an earlier reminder still in the bar, so unread weeks
        // do not stack; setAutoCancel removes it once tapped.
        notificationManager.notify(Constants.notifID, builder.build());
    }
}
