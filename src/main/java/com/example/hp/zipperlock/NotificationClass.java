/*
 * Opens MainActivity only when no task has the main or splash activity at its base or top, then
 * finishes at once, so it never stays on screen. isAppRunning scans ActivityManager's running task
 * list and stops at the first match.
 */
package com.example.hp.zipperlock;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import java.util.List;

public class NotificationClass extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (!isAppRunning()) {
            Intent indexActivity = new Intent(NotificationClass.this, MainActivity.class);
            // FROM_NOTIF marks the launch as coming from here.
            indexActivity.putExtra("FROM_NOTIF", true);
            startActivity(indexActivity);
        }
        finish();
    }
    /**
     * Checks each task's base and top activity against Constants.mainActivityComponent and
     * splashActivityComponent. Newer platform versions return only the caller's own tasks here.
     */
    public boolean isAppRunning() {
        boolean isActivityFound = false;
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every task the platform will report.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);

        for (int i = 0; i < tasks.size(); i++) {
            // The base activity is tested before the top one; either match ends the loop with
            // true, and an empty list returns false.
            if (tasks.get(i).baseActivity.toString().equalsIgnoreCase(Constants.mainActivityComponent) ||
                    tasks.get(i).baseActivity.toString().equalsIgnoreCase(Constants.splashActivityComponent)) {
                isActivityFound = true;
                break;
            }
            else if (tasks.get(i).topActivity.toString().equalsIgnoreCase(Constants.mainActivityComponent) ||
                    tasks.get(i).topActivity.toString().equalsIgnoreCase(Constants.splashActivityComponent)) {
                isActivityFound = true;
                break;
            }
        }
        return isActivityFound;
    }
}
