/*
 * Converts the starting colour to HSV to place the bar, then maps each bar position from 0 to 359
 * back to a colour with saturation and value fixed at 1, painting the bar and notifying the
 * listener in the same step.
 */
package com.example.hp.zipperlock.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.SeekBar;

/**
 * A dialog with a hue bar that starts at the given colour, shows the picked colour and reports
 * each pick at once.
 */
public class ColorDialogBuilder extends AlertDialog.Builder {

    public interface OnColorChangedListener {
        void colorChanged(int color);
    }

    public ColorDialogBuilder(Context context, final OnColorChangedListener listener, int initialColor) {
        super(context);
        float[] hsv = new float[3];
        Color.colorToHSV(initialColor, hsv);
        SeekBar hueBar = new SeekBar(context);
        hueBar.setMax(359);
        // The listener is attached only after setProgress, so placing the bar at the starting hue
        // reports nothing; the cast truncates, so hue 200.7 sits at 200.
        hueBar.setProgress((int) hsv[0]);
        hueBar.setBackgroundColor(initialColor);
        hueBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int hue, boolean fromUser) {
                // Hue 240 gives Color.BLUE and hue 120 gives Color.GREEN; the starting colour's
                // saturation and brightness are not kept.
                int color = Color.HSVToColor(new float[]{hue, 1f, 1f});
                bar.setBackgroundColor(color);
                listener.colorChanged(color);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        setView(hueBar);
    }
}
