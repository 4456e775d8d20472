package com.cynolix.marypappins;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

import com.cynolix.marypappins.util.AppLog;

/**
 * Keeps the activity's title and drawer-open flag in step with the drawer.
 */
class DrawerToggleListener extends ActionBarDrawerToggle {
    MainActivity mainActivity;

    DrawerToggleListener(MainActivity mainActivity, Activity activity, DrawerLayout drawerLayout, int drawerOpen, int drawerClose) {
        super(activity, drawerLayout, drawerOpen, drawerClose);
        this.mainActivity = mainActivity;
    }

    /** Called when the drawer state changes. */
    @Override
    public void onDrawerStateChanged(int newState) {
        mainActivity.supportInvalidateOptionsMenu();
    }

    /** Called when the drawer is closed. */
    @Override
    public void onDrawerClosed(View view) {
        AppLog.logVerbose(MainActivity.logTag + " onDrawerClosed mTitle " + mainActivity.title);
        // Restores the page title, which originalTitle replaces while the drawer is open.
        mainActivity.setTitle(mainActivity.title);
        mainActivity.supportInvalidateOptionsMenu();
        // The flag is cleared here and set on open, so it tracks the drawer state.
        mainActivity.setDrawerOpened(false);
    }

    /** Called when the drawer is opened. */
    @Override
    public void onDrawerOpened(View drawerView) {
        mainActivity.setTitle(mainActivity.originalTitle);
        mainActivity.supportInvalidateOptionsMenu();
        mainActivity.setDrawerOpened(true);

        // need to refresh fragment position
        mainActivity.drawerFeatureAdapter.setSelectedPosition(mainActivity.fragmentIndex);
        // Without the redraw, the highlighted row would not follow the new selected position.
        mainActivity.drawerFeatureAdapter.notifyDataSetChanged();
    }
}
