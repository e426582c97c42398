/*
 * Drives ZipperLockActivity under Robolectric through five behaviours: unlocking by dragging the
 * zipper through nine frames, ignoring back, closing when a call goes off hook, the battery
 * readout, and the drawn clock face. Each test starts the activity through launch and then feeds
 * it touch events, broadcasts, shadow call states or default shared preferences. After a broadcast
 * or a state change, the test idles the main looper so the activity's reaction has run before the
 * asserts. Preferences written before a later launch show how that new instance reads its
 * switches.
 */
package com.example.hp.zipperlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ZipperLockActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * These are the default shared preferences whose switches, written here, change what a
     * following launch shows.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    private ZipperLockActivity launch() {
        ZipperLockActivity lock = Robolectric.buildActivity(ZipperLockActivity.class).setup().get();
        // Idling after setup runs any work the activity posted while starting, so views and the
        // clock bitmap are in place.
        shadowOf(Looper.getMainLooper()).idle();
        return lock;
    }

    /**
     * Builds an event with down and event time 0 and no meta state, at (x, y) in the view's own
     * coordinates.
     */
    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * Names the zipper's current frame by the drawable resource id its background was created
     * from, as Robolectric's shadow records it.
     */
    private static int frame(View zipper) {
        return shadowOf(zipper.getBackground()).getCreatedFromResId();
    }

    @Test
    public void dragFromTheTopMiddleToTheLastFrameUnlocks() {
        ZipperLockActivity lock = launch();
        View zipper = lock.findViewById(R.id.zipImageView);
        // band is one ninth of the view height, one band per frame s1 to s9. getHeight()/9 is
        // integer division, so a height of 905 gives a band of 100. band/2 is the middle of the
        // top band.
        float x = zipper.getWidth() / 2f, band = zipper.getHeight() / 9;
        assertEquals(R.drawable.s1, frame(zipper));

        // Dragging to the middle of the fifth band (4.5 bands down) shows s5. Releasing there
        // snaps back to s1 and does not unlock.
        touch(zipper, MotionEvent.ACTION_DOWN, x, band / 2);
        touch(zipper, MotionEvent.ACTION_MOVE, x, band * 4.5f);
        assertEquals(R.drawable.s5, frame(zipper));
        touch(zipper, MotionEvent.ACTION_UP, x, band * 4.5f);
        assertEquals(R.drawable.s1, frame(zipper));
        assertFalse(lock.isFinishing());

        // x/4 is an eighth of the width from the left. A drag there reaches the bottom band yet
        // must not unlock.
        touch(zipper, MotionEvent.ACTION_DOWN, x / 4, band / 2);
        touch(zipper, MotionEvent.ACTION_MOVE, x / 4, band * 8.5f);
        touch(zipper, MotionEvent.ACTION_UP, x / 4, band * 8.5f);
        assertFalse(lock.isFinishing());

        touch(zipper, MotionEvent.ACTION_DOWN, x, band / 2);
        // Moves through the middle of each band: band/2, 1.5 bands and so on up to 8.5 bands. That
        // is nine moves, because y stops below nine bands.
        for (float y = band / 2; y < band * 9; y += band) {
            touch(zipper, MotionEvent.ACTION_MOVE, x, y);
        }
        assertEquals(R.drawable.s9, frame(zipper));
        touch(zipper, MotionEvent.ACTION_UP, x, band * 8.5f);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void backKeyKeepsItAndAnOffHookCallClosesIt() {
        // This instance is destroyed before the call states change. Its isFinishing still being
        // false at the end shows the off-hook handling did not call finish on it.
        ZipperLockActivity closed = Robolectric.buildActivity(ZipperLockActivity.class).setup().pause().stop().destroy().get();
        ZipperLockActivity lock = launch();
        assertFalse(lock.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(lock.isFinishing());
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing alone must leave the lock open; only OFFHOOK closes it. Each change is followed
        // by an idle so the listener's callback on the main looper runs.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(lock.isFinishing());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lock.isFinishing());
        assertFalse(closed.isFinishing());
    }

    @Test
    public void batteryLevelShowsUnlessSwitchedOff() {
        ZipperLockActivity lock = launch();
        // Level 21 out of scale 50 must read 42%. So the text is level*100/scale (21*100/50 = 42),
        // not the raw level.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 21).putExtra(BatteryManager.EXTRA_SCALE, 50));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, lock.findViewById(R.id.batLayout).getVisibility());
        assertEquals("42%", ((TextView) lock.findViewById(R.id.batteryText)).getText().toString());

        // commit writes at once, so the second launch reads isBattery as false and hides the
        // battery layout.
        prefs.edit().putBoolean("isBattery", false).commit();
        assertEquals(View.GONE, launch().findViewById(R.id.batLayout).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void clockShowsTheTimeInTheHandColoursAndRedrawsOnTheTick() {
        prefs.edit().putInt("hour_color", Color.RED).putInt("minute_color", Color.BLUE).commit();
        ZipperLockActivity lock = launch();
        ImageView clock = lock.findViewById(R.id.ivClock);
        Bitmap before = ((BitmapDrawable) clock.getDrawable()).getBitmap();
        // The tick must install a new bitmap rather than redraw into the old one, so the two must
        // differ.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap face = ((BitmapDrawable) clock.getDrawable()).getBitmap();
        assertNotSame(before, face);

        // The expected hand angles are 6 degrees per minute for the minute hand, and 30 degrees
        // per hour plus the minute fraction for the hour hand. For example, 3:30 gives 180 and 105
        // degrees; Calendar.HOUR runs 0 to 11.
        Calendar now = Calendar.getInstance();
        double minute = Math.toRadians(now.get(Calendar.MINUTE) * 6);
        double hour = Math.toRadians((now.get(Calendar.HOUR) + now.get(Calendar.MINUTE) / 60.0) * 30);
        // c is both the centre and the radius in pixels, and y grows downward, hence c minus cos.
        // With c = 100 at minute 15 (90 degrees), the blue sample at 0.75 of the radius is pixel
        // (175, 100).
        int c = face.getWidth() / 2;
        assertEquals(Color.BLUE, face.getPixel(c + (int) Math.round(Math.sin(minute) * c * 0.75),
                c - (int) Math.round(Math.cos(minute) * c * 0.75)));
        assertEquals(Color.RED, face.getPixel(c + (int) Math.round(Math.sin(hour) * c * 0.4),
                c - (int) Math.round(Math.cos(hour) * c * 0.4)));

        prefs.edit().putBoolean("isClock", false).commit();
        // With isClock false, the next launch hides the clock view.
        assertEquals(View.GONE, launch().findViewById(R.id.ivClock).getVisibility());
    }
}
