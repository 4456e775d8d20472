/*
 * Handles taps in the drawer's settings list: it syncs the toggle, closes the drawers, refreshes
 * the settings adapter, then maps the tapped position to one of five main activity actions.
 */
package com.cynolix.marypappins;

import android.view.View;
import android.widget.AdapterView;

class DrawerItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    MainActivity mainActivity;

    DrawerItemClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
        mainActivity.drawerToggle.syncState();
        mainActivity.drawerLayout.closeDrawers();

        mainActivity.drawerSettingAdapter.notifyDataSetChanged();
        // Positions 0 to 4 open feature data, settings, export/import, the feedback dialog and the
        // clean database dialog; any other position does nothing.
        switch (pos) {
            case 0:
                mainActivity.openFeatureData();
                break;
            case 1:
                mainActivity.openSettings();
                break;
            case 2:
                mainActivity.openExportImport();
                break;
            case 3:
                mainActivity.feedbackDialog.show(mainActivity.getSupportFragmentManager());
                break;
            case 4:
                mainActivity.showCleanDbDialog();
                break;
            default:
                break;
        }
    }
}
