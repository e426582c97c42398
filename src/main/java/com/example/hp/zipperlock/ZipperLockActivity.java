/*
 * Runs a full-screen lock screen that opens when a zipper image is dragged downward. A touch that
 * lands in the top sixth and middle fifth of the image arms the drag, and each move inside that
 * column picks one of nine frames by height. Lifting the finger after the last frame calls
 * onBackPressed to finish the activity, while lifting earlier resets to the first frame. Shared
 * preferences decide whether the battery widget, clock and saved wallpaper appear. A banner ad
 * shows only with a mobile or Wi-Fi connection, and a call-state listener finishes the lock when a
 * call goes off-hook.
 */
package com.example.hp.zipperlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.hp.zipperlock.helper.GoogleAds;
import com.example.hp.zipperlock.widgets.BatteryWidget;
import com.example.hp.zipperlock.widgets.ClockWidget;
import com.google.android.gms.ads.AdView;

public class ZipperLockActivity extends Activity {

    /**
     * Index 0 is the resting frame shown on start and after an early release. Index 8 is the last
     * frame, and only after it is shown can a release unlock. The touch code divides the height by
     * nine to match this length.
     */
    private final int[] IMAGE_UNZIP = { R.drawable.s1, R.drawable.s2,
            R.drawable.s3, R.drawable.s4, R.drawable.s5, R.drawable.s6,
            R.drawable.s7, R.drawable.s8, R.drawable.s9
    };

    private ImageView zipImageView;
    private LinearLayout batteryLayout;
    private ClockWidget clockWidget;

    private BatteryWidget batteryWidget;

    /**
     * setImage sets this to position plus one, so it runs from 1 to 9 during a drag, and 9 means
     * index 8 was shown. ACTION_UP resets it to 0.
     */
    private int frameNumber = 0;
    /**
     * True only for a touch that started in the pull area; moves in a drag that began elsewhere
     * change nothing.
     */
    private boolean isDownFromStart = false;

    private int mScreenHeight, mScreenWidth;
    private int mStartWidthRange, mEndWidthRange;
    private SharedPreferences prefs;
    View rootLayout;
    ImageView imageView;
    AdView adview;
    GoogleAds googleAds;
    StateListener stateListener = new StateListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_zipper_lock);
        showAd();

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        zipImageView = (ImageView) findViewById(R.id.zipImageView);
        zipImageView.setBackgroundResource(IMAGE_UNZIP[0]);

        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                zipImageView.setBackgroundResource(IMAGE_UNZIP[msg.arg1]);
                frameNumber = msg.arg1;
                return false;
            }
        });

        zipImageView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Sizes come from the zipper view on every touch, not from the display, so layout
                // changes such as the ad margin are picked up. For a width of 1000 the allowed
                // column is 400 to 600, and integer division gives a width of 1003 the same range.
                mScreenHeight = zipImageView.getHeight();
                mScreenWidth = zipImageView.getWidth();
                mStartWidthRange = (mScreenWidth / 5) * 2;
                mEndWidthRange = (mScreenWidth / 5) * 3;
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:

                        Log.e("event.getX()", event.getX() + "mStartWidthRange" + mStartWidthRange + "mEndWidthRange" + mEndWidthRange);
                        // With a height of 1200, the pull area is y below 200 inside that column;
                        // any other start leaves the drag disarmed.
                        if (event.getY() < (mScreenHeight / 6) && (event.getX() > mStartWidthRange && event.getX() < mEndWidthRange))
                            isDownFromStart = true;
                        else
                            isDownFromStart = false;

                        break;

                    case MotionEvent.ACTION_UP:

                        // Unlocking needs frameNumber 9, which only setImage(8) sets; a release at
                        // any earlier frame snaps the zipper back to index 0.
                        if (frameNumber < 9) {
                            frameNumber = 0;
                            setImage(0);
                        } else {
                            frameNumber = 0;
                            isDownFromStart = true;
                            onBackPressed();
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:

                        // Leaving the column during a drag freezes the current frame but does not
                        // cancel the drag.
                        if (isDownFromStart && (event.getX() > mStartWidthRange && event.getX() < mEndWidthRange)) {


                            if (isDownFromStart) {
                                // The position is y divided by a ninth of the height. With a
                                // height of 900, y 250 gives 250/100 = 2 and y 850 gives 8, the
                                // last frame. A finger below the view yields 9 or more, which
                                // setImage ignores.
                                setImage((int) (event.getY() / (mScreenHeight / 9)));
                            }
                        }
                        break;

                }
                return true;
            }
        });

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Going off-hook finishes the lock screen so the call screen can be reached. onDestroy
        // stops the listening.
        telephonyManager.listen(stateListener,
                PhoneStateListener.LISTEN_CALL_STATE);

        // Either branch yields the stored isBattery value, or true when the key was never saved.
        Boolean isBattery;
        if (prefs.getBoolean("isBattery", true)) {
            isBattery = prefs.getBoolean("isBattery", true);
        } else {
            isBattery = prefs.getBoolean("isBattery", false);
        }

        batteryLayout = (LinearLayout) findViewById(R.id.batLayout);
        batteryLayout.setVisibility(isBattery ? View.VISIBLE : View.GONE);
        batteryWidget = new BatteryWidget(this, batteryLayout);

        initZipperBackground();
    }

    /**
     * Decodes the image at imgPath at full size and sets it as the root background at half its
     * width and height, so 1080x1920 becomes 540x960. With no saved path or an unreadable file,
     * decodeFile returns null, the next call throws, and the catch keeps the layout's own
     * background.
     */
    private void initZipperBackground() {
        if (prefs.getBoolean("zipperBg", true)) {
            View root = findViewById(R.id.rootLayout);
            String filePath = prefs.getString("imgPath", "");
            Bitmap bmp = null;
            try {
                BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
                bmpOptions.inSampleSize = 1;
                bmp = BitmapFactory.decodeFile(filePath, bmpOptions);
                root.setBackgroundDrawable(new BitmapDrawable(
                        Bitmap.createScaledBitmap(bmp, bmp.getWidth() / 2,
                                bmp.getHeight() / 2, false)));
            } catch (Exception e) {

            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns here without reaching Activity's default handling. Leaving goes
        // through the zipper release, which calls onBackPressed directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void setImage(int position) {
        rootLayout = findViewById(R.id.rootLayout);
        // With zipperBg set, each frame change sets the root background to transparent, which
        // drops the wallpaper that initZipperBackground applied.
        if (prefs.getBoolean("zipperBg", false)) {
            rootLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        // Positions outside 0 to 8 match no case and leave both the image and frameNumber as they
        // were.
        switch (position) {
            case 0:
                zipImageView.setBackgroundResource(IMAGE_UNZIP[0]);
                frameNumber = 1;
                break;
            case 1:
                zipImageView.setBackgroundResource(IMAGE_UNZIP[1]);
                frameNumber = 2;
                break;
            case 2:
                zipImageView.setBackgroundResource(IMAGE_UNZIP[2]);
                frameNumber = 3;
                break;
            case 3:
                zipImageView.setBackgroundResource(IMAGE_UNZIP[3]);
                frameNumber = 4;
                break;
            case 4:
                zipImageView.setBackgroundResource(IMAGE_UNZIP[4]);
                frameNumber = 5;
                break;
            case 5:
                zipImageView.setBackgroundResource(IMAGE_UNZIP[5]);
                frameNumber = 6;
                break;
            case 6:
                zipImageView.setBackgroundResource(IMAGE_UNZIP[6]);
                frameNumber = 7;
                break;
            case 7:
                zipImageView.setBackgroundResource(IMAGE_UNZIP[7]);
                frameNumber = 8;
                break;
            case 8:
                zipImageView.setBackgroundResource(IMAGE_UNZIP[8]);
                frameNumber = 9;
                break;
        }

    }

    /**
     * The connection check and ad setup run again on each resume. LockScreenService is started
     * every time the lock screen comes forward.
     */
    @Override
    protected void onResume() {
        showAd();
        startService(new Intent(ZipperLockActivity.this, LockScreenService.class));

        super.onResume();
        ImageView ivClock = (ImageView) findViewById(R.id.ivClock);
        ivClock.setVisibility(prefs.getBoolean("isClock", true) ? View.VISIBLE : View.GONE);
        // A new ClockWidget is made on each resume. onPause unregisters that latest one along with
        // the battery widget registered just below, so both receivers are active only while the
        // activity is resumed.
        clockWidget = new ClockWidget(this, ivClock);
        clockWidget.registerTimeWidget();
        batteryWidget.registerBatteryWidget();
    }

    @Override
    protected void onPause() {
        super.onPause();

        batteryWidget.unregisterBatteryWidget();
        clockWidget.unregisterTimeWidget();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * When online, the banner becomes visible and the zipper view gets a 54-pixel bottom margin so
     * the two do not overlap. When offline, the banner is hidden and the margin is 0. Failures
     * while building GoogleAds are only logged, and the layout change still applies.
     */
    private void showAd() {
        adview = (AdView) findViewById(R.id.adView1);
        imageView = (ImageView) findViewById(R.id.zipImageView);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        if (connectionState()) {
            adview.setVisibility(View.VISIBLE);
            lp.setMargins(0, 0, 0, 54);
            imageView.setLayoutParams(lp);
            try {
                googleAds = new GoogleAds(getApplicationContext(), adview);
            } catch (Exception e) {
                Log.i("abc", e.toString());
            }
        } else {
            lp.setMargins(0, 0, 0, 0);
            adview.setVisibility(View.GONE);
        }
        imageView.setLayoutParams(lp);
    }

    private boolean connectionState()// for checking internet connection
    {
        ConnectivityManager cm1 = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = cm1.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = cm1.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // True when either the mobile or the Wi-Fi network reports CONNECTED. A device without
        // one of them (a Wi-Fi-only tablet has no mobile network) gets null for it.
        return (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED
                || wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED);

    }

    @Override
    protected void onDestroy() {
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(stateListener,
                PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    /**
     * Only the off-hook state is handled; ringing and idle leave the lock screen in place.
     */
    class StateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    finish();
                    break;
            }
        }
    }
}
