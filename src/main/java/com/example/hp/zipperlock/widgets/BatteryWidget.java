/*
 * Pairs an owned BroadcastReceiver with the view batteryText: registerBatteryWidget starts
 * battery-change updates through the activity, each update rewrites the percentage, and
 * unregisterBatteryWidget ends them, so calls must alternate, starting with register.
 */
package com.example.hp.zipperlock.widgets;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.hp.zipperlock.R;

/**
 * Shows the battery level in percent in the lock screen's battery layout while registered.
 */
public class BatteryWidget {
    private final Activity activity;
    private final TextView batteryText;

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Multiplying before dividing keeps integer precision: level 37 of scale 50 gives 3700
            // / 50 = 74, shown as "74%"; the result truncates, so 2 of 3 shows 66.
            batteryText.setText(level * 100 / scale + "%");
        }
    };

    public BatteryWidget(Activity activity, LinearLayout batLayout) {
        this.activity = activity;
        batteryText = (TextView) batLayout.findViewById(R.id.batteryText);
    }

    public void registerBatteryWidget() {
        activity.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public void unregisterBatteryWidget() {
        activity.unregisterReceiver(batteryReceiver);
    }
}
