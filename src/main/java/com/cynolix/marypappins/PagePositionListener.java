/*
 * Relays ViewPager page changes to the main activity: only the selected position is passed on,
 * while scroll progress and scroll state changes are ignored.
 */
package com.cynolix.marypappins;

import android.support.v4.view.ViewPager;

class PagePositionListener implements ViewPager.OnPageChangeListener {
    MainActivity mainActivity;

    PagePositionListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    // Page scrolled
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    // Page selected
    @Override
    public void onPageSelected(int position) {

        mainActivity.onPageSelected(position);
    }

    // Page scroll state changed
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

}
