/*
 * Checks SplashActivity's two launch paths under Robolectric. A plain launch shows the loading
 * indicator and opens MainActivity only after about four seconds of real time. A launch carrying
 * FROM_NOTIF opens MainActivity at once and passes the flag on. Both paths must finish the splash.
 */
package com.example.hp.zipperlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void showsLoaderThenOpensMainActivityAfterFourSeconds() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.avloadingIndicatorView).getVisibility());
        long start = System.nanoTime();
        Intent next = null;
        // Waits up to 10 s of wall time (10_000_000_000 ns), checking every 100 ms. Idling the
        // main looper each round runs the work queued to it, so any activity start it makes is
        // recorded before the check.
        while (next == null && System.nanoTime() - start < 10_000_000_000L) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        // 3_900_000_000 ns is 3.9 s, which leaves 0.1 s of slack under four seconds. If the wait
        // timed out, next is null and the following line fails.
        assertTrue(System.nanoTime() - start >= 3_900_000_000L);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void fromNotificationOpensMainActivityAtOnceWithTheFlag() {
        Intent fromNotif = new Intent().putExtra("FROM_NOTIF", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, fromNotif).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("FROM_NOTIF", false));
        assertTrue(splash.isFinishing());
        // A second poll giving null shows that exactly one activity was started.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
