/*
 * Wraps the ads SDK: the two-argument constructor starts loading a banner at once, and
 * callInterstetialAds builds and loads a fresh interstitial on every call, replacing
 * mInterstitialAd. On load the ad is shown only if showOnLoad was set, and showInterstetialAds is
 * the single gate for display, honouring the adsCall flag. Closing an interstitial forwards to the
 * listener set through setInterstitialAdListener, if there is one.
 */
package com.example.hp.zipperlock.helper;

import android.content.Context;

import com.example.hp.zipperlock.listener.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads the banner and the interstitials. An interstitial shows only while ad calls are on
 * (startAdsCall / stopAdsCall); the first one loaded shows as soon as it is ready.
 */
public class GoogleAds {
    private final Context context;
    private InterstitialAdListener interstitialAdListener;
    /**
     * Starts true, so ads may show before startAdsCall is ever called.
     */
    private boolean adsCall = true;
    public InterstitialAd mInterstitialAd;

    public GoogleAds(Context context) {
        this.context = context;
    }

    public GoogleAds(Context context, AdView adView) {
        this(context);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void setInterstitialAdListener(InterstitialAdListener interstitialAdListener) {
        this.interstitialAdListener = interstitialAdListener;
    }

    public void callInterstetialAds(String adUnitId, final boolean showOnLoad) {
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(adUnitId);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (showOnLoad) {
                    showInterstetialAds();
                }
            }

            @Override
            public void onAdClosed() {
                if (interstitialAdListener != null) {
                    interstitialAdListener.adClosed();
                }
            }
        });
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showInterstetialAds() {
        // Nothing happens if no interstitial was requested yet, it has not finished loading, or ad
        // calls are stopped; a skipped show is not retried.
        if (adsCall && mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    public void startAdsCall() {
        adsCall = true;
    }

    public void stopAdsCall() {
        adsCall = false;
    }
}
