/*
 * Handles taps in the drawer's feature list: it logs the position, asks the main activity to
 * select the matching fragment, then closes every drawer.
 */
package com.cynolix.marypappins;

import android.view.View;
import android.widget.AdapterView;

import com.cynolix.marypappins.util.AppLog;

class DrawerFeatureItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    MainActivity mainActivity;

    DrawerFeatureItemClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * pos goes straight to selectDrawerFragment as the feature index.
     */
    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
        AppLog.logVerbose(MainActivity.logTag + " DrawerFeatureItemClickListener position " + pos);

        mainActivity.selectDrawerFragment(pos);
        // Runs after selectDrawerFragment, so the drawer closes on the newly chosen feature.
        mainActivity.drawerLayout.closeDrawers();
    }
}
