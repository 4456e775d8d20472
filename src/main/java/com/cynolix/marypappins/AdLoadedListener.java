/*
 * Makes the main activity's adView visible when an ad finishes loading, after the base onAdLoaded
 * has run.
 */
package com.cynolix.marypappins;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class AdLoadedListener extends AdListener {
    MainActivity mainActivity;

    AdLoadedListener(MainActivity mainActivity)
    {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onAdLoaded()
    {
        super.onAdLoaded();
        mainActivity.adView.setVisibility(View.VISIBLE);
    }
}
