/*
 * Drives MainActivity on Robolectric through the one-time disclaimer, the enable switch and its
 * service, the widget switches, the colour pickers, the background image pick and its use on the
 * lock screen, the weekly reminder chain, the store link, double back to exit, and the ad timer
 * and banners. Robolectric gives each test a fresh application, so every test starts from default
 * preference values.
 */
package com.example.hp.zipperlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;

import com.example.hp.zipperlock.helper.AlarmReceiver;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Calendar;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * MainActivity keeps the service switch in the Settings file and the widget, colour and image
     * values in the default preferences, so both stores are read.
     */
    private final SharedPreferences settings = app.getSharedPreferences("Settings", Context.MODE_PRIVATE);
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * setup runs create, start and resume, so each call behaves like opening the screen afresh on
     * the same stored preferences.
     */
    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void disclaimerShowsOnFirstLaunchOnly() {
        launch();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(first.isShowing());
        assertEquals("Disclaimer", shadowOf(first).getTitle());
        launch();
        // The second launch must not create a dialog: the flag saved by the first keeps the latest
        // dialog the same object.
        assertSame(first, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void enableSwitchStartsAndStopsTheLockServiceAndStoresIt() {
        MainActivity activity = launch();
        // With no stored value the switch starts on and the launch starts the lock service.
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Switch enable = activity.findViewById(R.id.enableCheckbox);
        assertTrue(enable.isChecked());

        enable.performClick();
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The default of true in this read makes the check fail unless false was really written.
        assertFalse(settings.getBoolean("enableValue", true));

        activity = launch();
        enable = activity.findViewById(R.id.enableCheckbox);
        assertFalse(enable.isChecked());
        // Discards the start this relaunch records so the next check looks at stops alone; a
        // launch with the switch off must also stop the service.
        shadowOf(app).getNextStartedService();
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        enable.performClick();
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(settings.getBoolean("enableValue", false));
    }

    @Test
    public void widgetSwitchesStoreTheirFlagsAcrossLaunches() {
        MainActivity activity = launch();
        // All three switches start on, so one click each must store false, and one more click on
        // the next launch must store true again.
        int[] ids = {R.id.batteryCheckbox, R.id.clockCheckbox, R.id.zipperBackSwitch};
        for (int id : ids) {
            ((Switch) activity.findViewById(id)).performClick();
        }
        assertFalse(prefs.getBoolean("isBattery", true));
        assertFalse(prefs.getBoolean("isClock", true));
        assertFalse(prefs.getBoolean("zipperBg", true));

        activity = launch();
        for (int id : ids) {
            Switch toggle = activity.findViewById(id);
            assertFalse(toggle.isChecked());
            toggle.performClick();
        }
        assertTrue(prefs.getBoolean("isBattery", false));
        assertTrue(prefs.getBoolean("isClock", false));
        assertTrue(prefs.getBoolean("zipperBg", false));
    }

    @Test
    public void colourDialogsStoreEachPickAtOnce() {
        MainActivity activity = launch();
        activity.hourColorPicker(null);
        ((SeekBar) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setProgress(240);
        assertEquals(Color.BLUE, prefs.getInt("hour_color", 0));

        activity.minuteColorPicker(null);
        ((SeekBar) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setProgress(120);
        assertEquals(Color.GREEN, prefs.getInt("minute_color", 0));
        // Opening the minute dialog must leave the stored hour colour alone.
        assertEquals(Color.BLUE, prefs.getInt("hour_color", 0));
    }

    @Test
    public void pickedImageIsStoredAndShownOnTheLockScreenWhilePictureSwitchIsOn() throws Exception {
        File image = File.createTempFile("background", ".png");
        // A real 40×20 PNG on disk gives the lock screen a file to decode.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", image);
        Robolectric.setupContentProvider(ImageProvider.class, "images");
        MainActivity activity = launch();
        activity.pickImage(null);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(56, pick.requestCode);
        Intent chooser = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        assertEquals("image/*", chooser.getType());
        // A URI without a provider yields no file path, so nothing may be stored.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://cloud/photo/1")));
        assertNull(prefs.getString("imgPath", null));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://images" + image.getPath())));
        assertEquals(image.getPath(), prefs.getString("imgPath", null));

        ZipperLockActivity lock = Robolectric.buildActivity(ZipperLockActivity.class).setup().get();
        BitmapDrawable background = (BitmapDrawable) lock.findViewById(R.id.rootLayout).getBackground();
        // The 40×20 image is expected as a 20×10 bitmap, half its size on each side.
        assertEquals(20, background.getBitmap().getWidth());
        assertEquals(10, background.getBitmap().getHeight());

        ((Switch) activity.findViewById(R.id.zipperBackSwitch)).performClick();
        // With the picture switch turned off just above, a new lock screen must not use the picked
        // image as its background.
        lock = Robolectric.buildActivity(ZipperLockActivity.class).setup().get();
        assertFalse(lock.findViewById(R.id.rootLayout).getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void launchSetsTheWeeklyReminderWhoseNotificationOpensMainActivity() throws Exception {
        MainActivity activity = launch();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // setAlarmTime is called again to get the expected trigger time: the next Saturday 09:00
        // still in the future, repeating every 7 days.
        Calendar time = activity.setAlarmTime();
        assertEquals(time.getTimeInMillis(), alarm.triggerAtTime);
        assertEquals(AlarmManager.INTERVAL_DAY * 7, alarm.interval);
        assertEquals(9, time.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, time.get(Calendar.MINUTE));
        assertTrue(time.getTimeInMillis() > System.currentTimeMillis());
        assertEquals(Calendar.SATURDAY, time.get(Calendar.DAY_OF_WEEK));
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // Firing the alarm's PendingIntent delivers the broadcast to AlarmReceiver, and idling
        // runs it so the reminder is posted under Constants.notifID.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification reminder = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(Constants.notifID);
        assertEquals(app.getString(R.string.reminder_text), reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(NotificationClass.class.getName(), tap.getComponent().getClassName());

        // Opening the reminder must hand over to MainActivity with FROM_NOTIF set and then finish
        // itself.
        NotificationClass opened = Robolectric.buildActivity(NotificationClass.class, tap).setup().get();
        Intent next = shadowOf(opened).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("FROM_NOTIF", false));
        assertTrue(opened.isFinishing());

        // A task whose top is already MainActivity makes NotificationClass only finish, without
        // starting a second copy.
        ActivityManager.RunningTaskInfo running = new ActivityManager.RunningTaskInfo();
        running.baseActivity = new ComponentName("launcher", "Home");
        running.topActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(running));
        opened = Robolectric.buildActivity(NotificationClass.class, tap).setup().get();
        assertNull(shadowOf(opened).getNextStartedActivity());
        assertTrue(opened.isFinishing());
    }

    @Test
    public void moreAppsOpensTheStorePage() {
        MainActivity activity = launch();
        activity.onClickMoreApps(null);
        // The link must be a view intent aimed at the store's web host.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("play.google.com", store.getData().getHost());
    }

    @Test
    public void backPressedTwiceClosesTheSettingsScreen() {
        MainActivity activity = launch();
        // The first press only arms the exit; the second, right after, must finish the screen.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannersShowOnlineAndInterstitialsReloadUntilTheScreenCloses() throws Exception {
        // Snapshots the live threads so that only threads created by this launch are counted.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = screen.get();
        List<Thread> timers = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its thread Timer-N, so exactly one new timer must start with
            // the screen.
            if (!before.contains(thread) && thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        assertEquals(1, timers.size());
        assertNotNull(activity.findViewById(R.id.adView));
        InterstitialAd first = activity.googleAds.mInterstitialAd;
        assertNotNull(first);
        // Closing an interstitial must load a new one, replacing the object, and must not navigate
        // away.
        activity.adClosed();
        assertNotSame(first, activity.googleAds.mInterstitialAd);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Tearing the screen down must cancel the timer, letting its thread end within a second.
        screen.pause().stop().destroy();
        timers.get(0).join(1000);
        assertFalse(timers.get(0).isAlive());

        ZipperLockActivity lock = Robolectric.buildActivity(ZipperLockActivity.class).setup().get();
        assertEquals(View.VISIBLE, lock.findViewById(R.id.adView1).getVisibility());
        // Clearing the mobile network info leaves the lock screen without a connection, so its
        // banner must be GONE.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        lock = Robolectric.buildActivity(ZipperLockActivity.class).setup().get();
        assertEquals(View.GONE, lock.findViewById(R.id.adView1).getVisibility());
    }
}
