package com.cynolix.marypappins;

import com.google.android.gms.ads.AdListener;

class AdClosedListener extends AdListener {
    MainActivity mainActivity;

    AdClosedListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
    @Override
    public void onAdClosed() {
        // Everything that follows a closed ad is handled by startCountDown.
        mainActivity.startCountDown();
    }
}
