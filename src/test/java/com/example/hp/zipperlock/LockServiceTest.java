/*
 * Covers the screen-state and boot paths on Robolectric: a created LockScreenService must turn
 * screen-off into a lock screen launch and stop doing so once destroyed, and the boot broadcast
 * must start the service only when the enable flag in Settings is true, while still opening the
 * lock screen when it is false.
 */
package com.example.hp.zipperlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Broadcasts are delivered on the main looper, so idling it runs the receivers before the test
     * checks what they started.
     */
    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenOffOpensTheLockScreenWhileTheServiceRuns() {
        // Only create is run, which is where the receiver gets registered; onStartCommand is then
        // called directly just to check the sticky return value.
        ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class).create();
        assertEquals(Service.START_STICKY, service.get().onStartCommand(new Intent(), 0, 1));
        broadcast(Intent.ACTION_SCREEN_OFF);
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(ZipperLockActivity.class.getName(), lock.getComponent().getClassName());
        // The lock screen is started from a broadcast, outside any activity task, so NEW_TASK must
        // be set.
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        broadcast(Intent.ACTION_SCREEN_ON);
        assertNull(shadowOf(app).getNextStartedActivity());

        service.destroy();
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void bootStartsTheServiceOnlyWhenEnabledAndShowsTheLockScreen() {
        app.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putBoolean("enableValue", false).commit();
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(ZipperLockActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        app.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putBoolean("enableValue", true).commit();
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
