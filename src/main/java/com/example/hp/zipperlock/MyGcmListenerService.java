/*
 * Turns each incoming push message into a notification built from the bundle's "message",
 * "targeturl" and "imageurl" values. onMessageReceived logs the sender and the message, then hands
 * the whole bundle to sendNotification, which takes one of two paths. Without a "targeturl", the
 * notification shows the message as text and opens MainActivity when tapped. With one, it first
 * downloads a picture from "imageurl", uses the message as the title and opens the target address
 * with ACTION_VIEW. Both paths use the default notification sound and cancel the notification on
 * tap.
 */
package com.example.hp.zipperlock;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */

    @Override
    public void onMessageReceived(String from, Bundle data) {

        // message may be null; it is only logged here and read again when the notification is
        // built.
        String message = data.getString("message");
        Log.d(TAG, "From: " + from);
        Log.d(TAG, "Message: " + message);


        sendNotification(data);

    }

    private void sendNotification(Bundle data) {

        Bitmap remote_picture = null ;
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);

        // A missing or empty "targeturl" chooses the in-app path.
        if(data.getString("targeturl") == null || data.getString("targeturl").isEmpty()){
            // FLAG_ONE_SHOT lets this PendingIntent be sent only once; request code 0 is used on
            // both paths.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0/* Request code */, intent,
                    PendingIntent.FLAG_ONE_SHOT);

            NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
            notiStyle.bigPicture(remote_picture);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.moon)
                    .setContentText(data.getString("message"))
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setStyle(notiStyle)
                    .setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Both paths use id 0, so a new message replaces whatever notification this service
            // last posted.
            notificationManager.notify(0, notificationBuilder.build());
        }else
        {
            // The download runs on the calling thread; try-with-resources closes the stream, and
            // an IOException leaves remote_picture null so the notification is still posted
            // without a picture.
            try (InputStream picture = (InputStream) new URL(data.getString("imageurl")).getContent()) {
                remote_picture = BitmapFactory.decodeStream(picture);

            } catch (IOException e) {
                e.printStackTrace();

            }

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
            notiStyle.bigPicture(remote_picture);

            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.moon)
                    .setContentTitle(data.getString("message"))
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setStyle(notiStyle);

            // A tap opens the "targeturl" address with whatever app handles ACTION_VIEW for it;
            // FLAG_UPDATE_CURRENT refreshes an existing matching PendingIntent's extras.
            Intent resultIntent = new Intent(Intent.ACTION_VIEW);
            resultIntent.setData(Uri.parse(data.getString("targeturl")));
            PendingIntent pending = PendingIntent.getActivity(this, 0, resultIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setContentIntent(pending);

            mNotificationManager.notify(0, notificationBuilder.build());
        }
    }
}
