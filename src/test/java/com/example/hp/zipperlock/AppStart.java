/*
 * Prints rather than asserts: after the splash hands over, the started activity is built from that
 * same intent, then every switch and any dialog still showing is written to the console.
 */
package com.example.hp.zipperlock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start on its host here, Robolectric: launches SplashActivity as the launcher would,
 * lets its 4 s pass, starts the activity it asks for, runs the main loop for 2 s more and prints
 * what is on screen.
 * Run with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.setupActivity(SplashActivity.class);
        System.out.println("On screen: SplashActivity, loader "
                + (splash.findViewById(R.id.avloadingIndicatorView).isShown() ? "showing" : "hidden"));
        Intent next = null;
        // Polls every 100 ms of wall time, at most 100 times (10 s), running whatever is due on
        // the main looper, and stops as soon as the splash has started something.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        // The class is resolved from the intent's component and the intent itself is passed in, so
        // its extras reach the new activity as they would on a device.
        Activity activity = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("On screen: " + activity.getClass().getSimpleName());
        printSwitches(activity.getWindow().getDecorView());
        // The latest dialog may belong to an earlier screen, so only one still showing is printed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle());
        }
    }

    /**
     * Depth-first over the view tree, printing each Switch's label and on or off state.
     */
    private static void printSwitches(View view) {
        if (view instanceof Switch) {
            Switch toggle = (Switch) view;
            System.out.println("  " + toggle.getText() + ": " + (toggle.isChecked() ? "on" : "off"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printSwitches(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
