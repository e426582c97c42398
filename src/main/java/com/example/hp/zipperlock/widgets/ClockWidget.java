/*
 * Renders the clock into a new 200×200 bitmap on each redraw and hands it to the ImageView;
 * registering draws once at once, then the receiver redraws on each broadcast. Hand colours are
 * read from the default preferences at every redraw, so a changed colour appears on the next tick
 * without registering again.
 */
package com.example.hp.zipperlock.widgets;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import java.util.Calendar;

/**
 * Draws an analogue clock on the lock screen, hour hand in "hour_color" and minute hand in
 * "minute_color", and redraws it on each minute tick and on a time or time zone change.
 */
public class ClockWidget {
    private static final int SIZE = 200;
    private static final float CENTER = SIZE / 2f;
    private final Activity activity;
    private final ImageView ivClock;

    private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            drawClock();
        }
    };

    public ClockWidget(Activity activity, ImageView ivClock) {
        this.activity = activity;
        this.ivClock = ivClock;
    }

    public void registerTimeWidget() {
        // Drawn before registering because a tick arrives only at the next minute boundary, which
        // would leave the view empty until then.
        drawClock();
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        activity.registerReceiver(timeReceiver, filter);
    }

    public void unregisterTimeWidget() {
        activity.unregisterReceiver(timeReceiver);
    }

    private void drawClock() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        Calendar now = Calendar.getInstance();
        float minutes = now.get(Calendar.MINUTE);
        // Calendar.HOUR runs 0 to 11 and the minutes are added as a fraction: 3:30 gives hours
        // 3.5, so the hour hand sits halfway between 3 and 4.
        float hours = now.get(Calendar.HOUR) + minutes / 60f;

        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0x99000000);
        canvas.drawCircle(CENTER, CENTER, CENTER, paint);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(8);
        // The minute hand goes first, so the shorter hour hand stays on top where they cross.
        drawHand(canvas, paint, prefs.getInt("minute_color", Color.WHITE), minutes * 6, CENTER * 0.85f);
        // Hour hand: 30 degrees per hour and 55 px long, so hours 3.5 gives 105 degrees.
        drawHand(canvas, paint, prefs.getInt("hour_color", Color.WHITE), hours * 30, CENTER * 0.55f);
        ivClock.setImageBitmap(bitmap);
    }

    private void drawHand(Canvas canvas, Paint paint, int color, float degrees, float length) {
        double angle = Math.toRadians(degrees);
        paint.setColor(color);
        // Angles run clockwise from 12 o'clock; y subtracts the cosine because canvas y grows
        // downward, so 90 degrees ends at (100 + length, 100), on the 3 o'clock side.
        canvas.drawLine(CENTER, CENTER, CENTER + (float) (Math.sin(angle) * length),
                CENTER - (float) (Math.cos(angle) * length), paint);
    }
}
