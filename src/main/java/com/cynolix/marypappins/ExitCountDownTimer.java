/*
 * A countdown timer whose ticks do nothing; when the full time has run out it calls the main
 * activity's onExitTimerFinished.
 */
package com.cynolix.marypappins;

class ExitCountDownTimer extends android.os.CountDownTimer {
    MainActivity mainActivity;

    ExitCountDownTimer(MainActivity mainActivity, long startTime, long interval) {
        super(startTime, interval);
        this.mainActivity = mainActivity;
    }

    public void onTick(long millisUntilFinished) {
        //Do Nothing
    }

    public void onFinish() {
        mainActivity.onExitTimerFinished();
    }
}
