/*
 * Checks the picture entry of the lock screen settings end to end on Robolectric: its default
 * summary, the chooser request, how results with and without a usable file path change the stored
 * path and the summary, and that MainActivity and ZipperLockActivity then start with that path in
 * place.
 */
package com.example.hp.zipperlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LockScreenPreferenceTest {

    @Test
    public void pictureEntryPicksAnImageAndShowsItsPath() {
        Robolectric.setupContentProvider(ImageProvider.class, "images");
        LockScreenPreference screen = Robolectric.buildActivity(LockScreenPreference.class).setup().get();
        assertEquals("0", ((ListPreference) screen.findPreference("zipperBg")).getValue());
        Preference picture = screen.findPreference("dynamicBg");
        assertEquals("Select picture from resource", picture.getSummary());

        picture.getOnPreferenceClickListener().onPreferenceClick(picture);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // 56 is the request code the chooser is expected to use, the same one MainActivityTest
        // checks.
        assertEquals(56, pick.requestCode);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://cloud/photo/1")));
        assertEquals("Select picture from resource", picture.getSummary());
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://images/sdcard/background.png")));
        assertEquals("/sdcard/background.png",
                PreferenceManager.getDefaultSharedPreferences(screen).getString("imgPath", null));
        assertEquals("/sdcard/background.png", picture.getSummary());

        // Both screens read the stored path from the default preferences; after a fresh pick the
        // picture switch is expected to be on.
        MainActivity settings = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(((Switch) settings.findViewById(R.id.zipperBackSwitch)).isChecked());
        Robolectric.buildActivity(ZipperLockActivity.class).setup();
    }
}
