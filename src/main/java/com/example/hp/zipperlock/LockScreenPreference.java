/*
 * Shows the preference screen inflated from lock_screen_preference and lets the user pick a
 * background image. initPreferences gives "zipperBg" the value "0" when none is stored, and wires
 * the "dynamicBg" preference to open an image chooser. The chosen image's file path, read from the
 * media DATA column, is saved under "imgPath" in the default preferences and shown as that
 * preference's summary. The lifecycle overrides only call through to the superclass.
 */
package com.example.hp.zipperlock;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class LockScreenPreference extends PreferenceActivity {
	Preference bgPrefs;
	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.lock_screen_preference);
		initPreferences();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	private void initPreferences() {
		prefs = PreferenceManager.getDefaultSharedPreferences(LockScreenPreference.this);
		// The cast assumes the XML defines "zipperBg" as a ListPreference; getValue is null when
		// nothing is stored and the XML gives no default.
		ListPreference lp = (ListPreference)findPreference("zipperBg");
		if(lp.getValue()==null)
			lp.setValue("0");
		bgPrefs = findPreference("dynamicBg");
		bgPrefs.setOnPreferenceClickListener(new LockScreenListener1());
		// The summary shows the stored path, or a prompt when "imgPath" has never been saved.
		bgPrefs.setSummary(prefs.getString("imgPath", "Select picture from resource"));
	}
	/**
	 * Returning false reports the click as not handled, so the preference's default click handling
	 * also runs.
	 */
	class LockScreenListener1 implements Preference.OnPreferenceClickListener{
		@Override
		public boolean onPreferenceClick(Preference arg0) {
			pickImage();
			return false;
		}
	}
	class LockScreenListener2 implements Preference.OnPreferenceClickListener{
		@Override
		public boolean onPreferenceClick(Preference arg0) {
			return false;
		}
	}
	class LockScreenListener3 implements Preference.OnPreferenceClickListener{
		private final CheckBoxPreference isEnabled;

		LockScreenListener3(CheckBoxPreference isEnabled) {
			this.isEnabled = isEnabled;
		}

		@Override
		public boolean onPreferenceClick(Preference arg0) {
			if(isEnabled.isChecked()){
			}
			return false;
		}
	}
	/**
	 * Request code 56 must match the check in onActivityResult.
	 */
	public void pickImage() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(
				Intent.createChooser(intent, "Select Picture"),
				56);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		// resultCode is not checked; a result without data or without a Uri changes nothing.
		if (requestCode == 56) {
			if (null != data) {

				if (data.getData() != null) {

					Uri _uri = data.getData();

					// User had pick an image.
					Cursor cursor = getContentResolver().query(_uri, new String[] { android.provider.MediaStore.Images.ImageColumns.DATA }, null, null, null);
					// The first row's DATA column is stored as a file path under "imgPath" and
					// also shown as the summary. No cursor, no row or no path leaves both as they were.
					if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {

						//Link to the image
						final String imageFilePath = cursor.getString(0);
						prefs.edit().putString("imgPath", imageFilePath).commit();
						bgPrefs.setSummary(imageFilePath);
					}
					if (cursor != null)
						cursor.close();

				}
			}
		}
		// The superclass sees every result, including code 56.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
