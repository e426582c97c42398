/*
 * GoogleAds calls adClosed only after a listener has been set.
 */
package com.example.hp.zipperlock.listener;

/**
 * Told when an interstitial shown through GoogleAds is closed.
 */
public interface InterstitialAdListener {
    void adClosed();
}
