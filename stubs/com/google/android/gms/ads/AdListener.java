package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's listener: the callbacks the app overrides.
 */
public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
