/*
 * Shows a loading indicator and then opens MainActivity. When launched with FROM_NOTIF set, it
 * forwards at once and passes the flag on. Otherwise a worker thread waits four seconds and posts
 * a message, so the handler starts MainActivity and finishes this screen. It then has the UI
 * thread build GoogleAds and load and show an interstitial.
 */
package com.example.hp.zipperlock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.example.hp.zipperlock.helper.GoogleAds;
import com.example.hp.zipperlock.listener.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;

public class SplashActivity extends Activity implements Runnable, InterstitialAdListener {

	boolean fromNotification = false;
	GoogleAds googleAds;

	/**
	 * Created on the main thread, so handleMessage runs there; an empty message from the worker
	 * thread is the signal to leave.
	 */
	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler() {

		public void handleMessage(Message msg) {

			Intent indexActivity = new Intent(SplashActivity.this,
					MainActivity.class);
			SplashActivity.this.startActivity(indexActivity);
			SplashActivity.this.finish();

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		View loader = findViewById(R.id.avloadingIndicatorView);
		loader.setVisibility(View.VISIBLE);

		fromNotification = getIntent().getBooleanExtra("FROM_NOTIF", false);

		if (fromNotification) {
			Intent mainActivityIntent = new Intent(this, MainActivity.class);
			mainActivityIntent.putExtra("FROM_NOTIF", true);
			startActivity(mainActivityIntent);
			finish();
		} else {

			// Creating a thread
			Thread spl = new Thread(this);

			spl.start();

		}

	}

	@Override
	public void run() {

		try {

			// If the sleep is interrupted, the catch skips both the navigation message and the ad.
			Thread.sleep(4000);

			myHandler.sendEmptyMessage(0);

			// Ads load only on the main thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					googleAds = new GoogleAds(getApplicationContext());
					googleAds.setInterstitialAdListener(SplashActivity.this);
					googleAds.callInterstetialAds(
							getString(R.string.admob_interstitial_id), true);
					AdRequest adRequest = new AdRequest.Builder().build();
					googleAds.mInterstitialAd.loadAd(adRequest);
					googleAds.showInterstetialAds();
				}
			});

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Back is ignored, so the splash cannot be dismissed before it forwards.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void adClosed() {
		Intent intent = new Intent();
	}
}
