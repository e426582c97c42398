/*
 * Runs the main settings screen: on creation it starts the lock screen service, applies stored
 * switch states, sets up ads and a weekly alarm, and fetches a push token. Switch handlers write
 * "enableValue" to the "Settings" preferences, or "isClock", "isBattery" and "zipperBg" to the
 * default preferences, and the enable switch also starts or stops LockScreenService. The color
 * pickers save "hour_color" and "minute_color", and the image picker saves a file path under
 * "imgPath". registerInBackground gets the token off the main thread and saves it, then
 * RegisterToken sends it through ApiClient. Interstitials are shown on a 10-minute timer and at
 * several user actions.
 */
package com.example.hp.zipperlock;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Switch;

import com.example.hp.zipperlock.helper.AlarmReceiver;
import com.example.hp.zipperlock.helper.GoogleAds;
import com.example.hp.zipperlock.listener.InterstitialAdListener;
import com.example.hp.zipperlock.sharedPreference.SharedPref;
import com.example.hp.zipperlock.widgets.ColorDialogBuilder;
import com.example.hp.zipperlock.widgets.ColorPreference;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MainActivity extends Activity implements InterstitialAdListener {
    /**
     * Preferences file "Settings": holds "enableValue", which BootCompleteReceiver also reads, and
     * the push "token".
     */
    SharedPreferences sp;
    SharedPref prefObj;
    Switch enableBox;
    Switch zipperBack;
    Switch batteryBox;
    Switch clockBox;
    ColorPreference cp;
    Preference bgPrefs;
    AlertDialog actions;
    AdView adview;
    /**
     * Starting colors for the two picker dialogs; each stays 0 until a color is picked during this
     * activity instance.
     */
    private int mColorHour;
    private int mcolorMinute;
    private AlertDialog mDialog;
    boolean showNotification = false;
    GoogleAds googleAds;
    /**
     * Default preferences: switch flags, clock colors and "imgPath".
     */
    SharedPreferences sp_widget;
    ApiClient apiClient;
    /**
     * Set on the AsyncTask's worker thread, then read on the main thread in onPostExecute and
     * RegisterToken.
     */
    String token;
    /**
     * True only during the 3-second window after a first back press.
     */
    private Boolean exit=false;
    /**
     * Created by showInmins; onDestroy cancels it to stop the repeating ad task.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The first task fires at once but only posts to the main thread, so its runnable runs
        // after onCreate returns, when googleAds is already set.
        showInmins();//show interstitial every 10 minutes
        // The service starts before the stored state is read; the else branch below stops it again
        // when the lock screen is disabled.
        startService(new Intent(this, LockScreenService.class)); //always StartLockScreenService
        sp_widget = PreferenceManager.getDefaultSharedPreferences(this);
        // sp and sp_widget are separate files, and the handlers below split their keys between
        // them.
        sp = getSharedPreferences("Settings", Activity.MODE_PRIVATE);
        enableBox = (Switch) findViewById(R.id.enableCheckbox);
        zipperBack=(Switch)findViewById(R.id.zipperBackSwitch);
        batteryBox = (Switch) findViewById(R.id.batteryCheckbox);
        clockBox=(Switch)findViewById(R.id.clockCheckbox);

        // Here a missing "enableValue" counts as enabled, while BootCompleteReceiver treats it as
        // disabled.
        if (sp.getBoolean("enableValue", true)) {
            enableBox.setChecked(true);
        }else{
            Intent intent1 = new Intent(this, LockScreenService.class);
            stopService(intent1);
        }

        // Missing flags count as on; a stored false leaves the switch in its layout state rather
        // than unchecking it.
        if (sp_widget.getBoolean("isBattery", true)){
            batteryBox.setChecked(true);
        }

        if (sp_widget.getBoolean("isClock",true)){
            clockBox.setChecked(true);
        }

        if(sp_widget.getBoolean("zipperBg",true))
            zipperBack.setChecked(true);
        // The banner view is handed to GoogleAds below.
        adview = (AdView) findViewById(R.id.adView);
        adview.setVisibility(View.VISIBLE);
        //call alarm
        prefObj  = new SharedPref(this);
        showNotification = prefObj.chkShowWallpaper();
        // The disclaimer is marked as shown before it opens, so it appears once per stored flag.
        if(!prefObj.chkDialogShown()){
            prefObj.setDialogShown();
            showDialog();
        }
        // Cancelling first drops any earlier registration, so each launch leaves one weekly alarm
        // based on the current time.
        if(showNotification){
            cancelAlarm();
            setAlarmEveryDay();
        }

        try {
            googleAds = new GoogleAds(getApplicationContext(), adview);
        }catch (Exception e){
            Log.i("abc",e.toString());
        }
        // With the listener set, adClosed requests the next interstitial after each one is closed.
        googleAds.setInterstitialAdListener(this);
        googleAds.callInterstetialAds(getString(R.string.admob_interstitial_id),true);
        googleAds.showInterstetialAds();

        // Runs last, after sp is set, because onPostExecute writes the token through sp.
        registerInBackground();
    }
    @Override
    public void adClosed(){
        googleAds.callInterstetialAds(getString(R.string.admob_interstitial_id),false);
    }
    /**
     * Shows the disclaimer from dialog_scroll_textview; the OK button has no listener, so it only
     * dismisses the dialog.
     */
    private void showDialog(){
        View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_scroll_textview, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
        alertDialog.setTitle("Disclaimer");
        alertDialog.setView(view);
        alertDialog.setPositiveButton("OK",null);
        AlertDialog alert = alertDialog.create();
        alert.show();
    }
    private void showInmins(){
        // Created on the calling main thread, so posted runnables run there while the Timer thread
        // only schedules them.
        final Handler handler = new Handler();
        timer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Exceptions from showing the ad are swallowed, so the posted runnable
                        // cannot crash the main thread.
                        try {
                            googleAds.showInterstetialAds();
                        } catch (Exception e) {
                        }
                    }
                });
            }
        };
        // Runs immediately and then every 600000 ms (10 minutes), until onDestroy cancels the Timer.
        timer.schedule(doAsynchronousTask, 0, 600000);

    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        googleAds.stopAdsCall();
    }
    @Override
    public void onStart() {
        // Ad requests resume on start and stop in onPause, pairing the two callbacks.
        googleAds.startAdsCall();
        super.onStart();
        googleAds.showInterstetialAds();
    }
    /**
     * Start time is Saturday at 9:00:00.000 AM in the current week, moved one week
     * later if already past. Example: calling this on Saturday at 10:00 gives the next Saturday
     * 9:00, and the 7-day repeat stays on Saturdays.
     */
    public Calendar setAlarmTime(){
        Calendar time = Calendar.getInstance();
        time.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        // HOUR is the 12-hour field; setting AM_PM to AM below makes the time 09:00 rather than
        // 21:00.
        time.set(Calendar.HOUR, 9);
        time.set(Calendar.MINUTE, 0);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND,0);
        time.set(Calendar.AM_PM, Calendar.AM);

        if(System.currentTimeMillis()>time.getTimeInMillis()) {
            time.setTimeInMillis(time.getTimeInMillis() + AlarmManager.INTERVAL_DAY * 7);
        }
        return time;
    }
    /**
     * Schedules an RTC_WAKEUP alarm at setAlarmTime's instant that repeats every 7 days and
     * broadcasts to AlarmReceiver; using Constants.alarmId as the request code lets cancelAlarm
     * find it.
     */
    public void setAlarmEveryDay() {

        Calendar targetCal = setAlarmTime();
        Intent intent = new Intent(this, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                this, Constants.alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, targetCal.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY * 7, pendingIntent);
    }
    public void cancelAlarm() {

        // Rebuilds an equal PendingIntent, with the same receiver and request code, so
        // AlarmManager matches and removes the alarm; cancel() then also voids the PendingIntent.
        Intent intent = new Intent(this, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                this, Constants.alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }
    private void registerInBackground() {

        // apiClient is set before the task starts, so RegisterToken, reached from onPostExecute,
        // always finds it.
        apiClient = new ApiClient("https://push-server.example");

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {

                String msg = "";

                // Runs on a worker thread because getToken blocks on a network call.
                InstanceID instanceID = InstanceID.getInstance(getApplicationContext());
                try {
                    // On IOException token stays null, and onPostExecute then logs the failure.
                    token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                            GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // msg is always empty; the token travels through the field instead.
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {

                // isEmpty is true for both a null and an empty token.
                if (!TextUtils.isEmpty(token)) {

                    Log.e("", "Registered with GCM Server successfully.");

                    // Saved under "token" in "Settings", replacing any earlier value; commit
                    // writes synchronously before registration starts.
                    SharedPreferences.Editor ed = sp.edit();
                    ed.putString("token", token);
                    ed.commit();
                    if (token != null) {
                        RegisterToken();
                    }
                } else {
                    Log.e("", "Reg ID Creation Failed!!!");
                }
            }

        }.execute(null, null, null);

    }

    /**
     * Sends the token and a fixed app name as query parameters of a POST; RegisterTokenRequest
     * only groups the two values. Both callbacks are empty, so the reply is not acted on.
     */
    public void RegisterToken() {
        RegisterTokenRequest req = new RegisterTokenRequest();

        req.appName = "Pak Flag Lock Screen";
        req.RegId = token;

        apiClient.m_ApiService.RegisterToken(
                req.RegId,
                req.appName,
                new Callback<GenericResponse>() {
                    @Override
                    public void success(GenericResponse o, Response response) {
                    }
                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Stops further runs of the ad timer started in showInmins.
        timer.cancel();
        googleAds.showInterstetialAds();
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        // The first press shows an ad and opens a 3-second window; a second press inside it
        // finishes.
        if(exit)
            finish(); // finish activity
        else {
            googleAds.showInterstetialAds();
            exit=true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exit = false;
                }
            }, 3000);
        }
    }
    /**
     * Storing "enableValue" as true lets BootCompleteReceiver restart the service after a reboot.
     */
    public void enableClicked(View v) {
        if (enableBox.isChecked()) {
            googleAds.showInterstetialAds();
            Intent i = new Intent(this, LockScreenService.class);
            startService(i);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("enableValue", true);
            editor.commit();

        } else {
            disableClicked();

        }
    }

    /**
     * Always stops the service and stores false, whatever the switch state.
     */
    public void disableClicked() {
        if (!enableBox.isChecked()) {
        }
        googleAds.showInterstetialAds();
        Intent i = new Intent(this, LockScreenService.class);
        stopService(i);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("enableValue", false);
        editor.commit();

    }
    /**
     * Follows the same pattern as zipperBackground and show_battery: a checked switch writes true,
     * otherwise the disable helper re-reads the unchecked switch and writes false.
     */
    public void show_clock(View v) {
        if (clockBox.isChecked()) {
            SharedPreferences.Editor editor = sp_widget.edit();
            editor.putBoolean("isClock", true);
            editor.commit();
        } else {
            disableClock();

        }
    }

    public void zipperBackground(View v) {
        if (zipperBack.isChecked()) {
            SharedPreferences.Editor editor = sp_widget.edit();
            editor.putBoolean("zipperBg", true);
            editor.commit();
        } else {
            disableBackground();

        }
    }
    public void disableBackground() {
        if (zipperBack.isChecked()) {

        } else {
            SharedPreferences.Editor editor = sp_widget.edit();
            editor.putBoolean("zipperBg", false);
            editor.commit();

        }
    }
    public void disableClock() {
        if (clockBox.isChecked()) {

        } else {
            SharedPreferences.Editor editor = sp_widget.edit();
            editor.putBoolean("isClock", false);
            editor.commit();

        }
    }
    public void show_battery(View v) {
        if (batteryBox.isChecked()) {
            SharedPreferences.Editor editor = sp_widget.edit();
            editor.putBoolean("isBattery", true);
            editor.commit();
        } else {
            disable_Battery();

        }
    }
    public void disable_Battery() {
        if (batteryBox.isChecked()) {

        } else {
            SharedPreferences.Editor editor = sp_widget.edit();
            editor.putBoolean("isBattery", false);
            editor.commit();

        }
    }
    /**
     * The listener saves every change at once under "hour_color" and keeps it in mColorHour as the
     * next starting color.
     */
    public void hourColorPicker(View v){

        ColorDialogBuilder builder = new ColorDialogBuilder(this, new ColorDialogBuilder.OnColorChangedListener() {
            @Override
            public void colorChanged(int newColor) {
                mColorHour = newColor;
                SharedPreferences.Editor editor = sp_widget.edit();
                editor.putInt("hour_color",newColor);
                editor.commit();

            }
        }, mColorHour);

        builder.setTitle(R.string.pick_color);

        builder.setPositiveButton(R.string.close_dialog, null);
        Dialog dialog = builder.create();

        // mDialog keeps whichever picker dialog was created last.
        mDialog = (AlertDialog) dialog;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface unused) {
            }
        });
        dialog.show();

    }
    /**
     * Works like hourColorPicker, using "minute_color" and mcolorMinute.
     */
    public void minuteColorPicker(View v){

        ColorDialogBuilder builder = new ColorDialogBuilder(this, new ColorDialogBuilder.OnColorChangedListener() {
            @Override
            public void colorChanged(int newColor) {
                mcolorMinute = newColor;
                SharedPreferences.Editor editor = sp_widget.edit();
                editor.putInt("minute_color",newColor);
                editor.commit();
            }
        }, mcolorMinute);

        builder.setTitle(R.string.pick_color);

        builder.setPositiveButton(R.string.close_dialog, null

        );

        Dialog dialog = builder.create();

        mDialog = (AlertDialog) dialog;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface unused) {
            }
        });
        dialog.show();

    }

    /**
     * Request code 56 is matched in onActivityResult.
     */
    public void pickImage(View view) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(
                Intent.createChooser(intent, "Select Picture"),
                56);
    }
    /**
     * Opens the store listing link with whatever app handles ACTION_VIEW.
     */
    public void onClickMoreApps(View v) {
        String link="https://play.google.com/store/apps/developer?id=Sample+Studio";
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        startActivity(browserIntent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; null data or a null Uri leaves "imgPath" unchanged.
        if (requestCode == 56) {
            if (null != data) {

                if (data.getData() != null) {
                    Uri _uri = data.getData();
                    // A filesystem path, not the Uri, is stored under "imgPath" in the default
                    // preferences. Without a path the stored one stays.
                    String imageFilePath = getRealPathFromURI(this, _uri);
                    if (imageFilePath != null)
                        sp_widget.edit().putString("imgPath", imageFilePath).commit();

                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Returns the DATA column of the first row for a content Uri, or null when the provider gives
     * no cursor, no such column or no row. The finally block closes the cursor.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor == null) {
                return null;
            }
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (column_index == -1 || !cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
