package com.cynolix.marypappins;

import android.view.View;
import android.widget.AdapterView;

class DrawerItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    MainActivity mainActivity;

    DrawerItemClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * This drawer bookkeeping runs for every position, including ones with no action.
     */
    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
        mainActivity.drawerClickHelper.a();
        mainActivity.drawerLayout.b();

        mainActivity.drawerMenuAdapter.notifyDataSetChanged();
        // The positions must match the drawer menu order; positions past 4 do nothing.
        switch (pos) {
            case 0:
                mainActivity.changeSon();
                break;
            case 1:
                mainActivity.backup();
                break;
            case 2:
                mainActivity.importBackup();
                break;
            case 3:
                mainActivity.viewState.show(mainActivity.e());
                break;
            case 4:
                mainActivity.reportBug();
                break;
            default:
                break;
        }
    }
}
