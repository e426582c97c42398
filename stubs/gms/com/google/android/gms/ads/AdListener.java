/*
 * These are empty callbacks that a subclass overrides to learn of ad loads and closes.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener. The stand-in never loads an ad, so these are never called.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
