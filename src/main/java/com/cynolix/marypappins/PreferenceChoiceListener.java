/*
 * Stores the option picked in a choice dialog: index i selects a string from choices, and that
 * string is written under preferenceKey in the main activity's preferences.
 */
package com.cynolix.marypappins;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class PreferenceChoiceListener implements android.content.DialogInterface.OnClickListener {
    MainActivity mainActivity;
    String preferenceKey;
    String[] choices;

    PreferenceChoiceListener(MainActivity mainActivity, String preferenceKey, String[] choices) {
        this.mainActivity = mainActivity;
        this.preferenceKey = preferenceKey;
        this.choices = choices;
    }

    public void onClick(DialogInterface dialog, int i) {
        dialog.cancel();
        SharedPreferences.Editor editor = mainActivity.preferences.edit();
        editor.putString(preferenceKey, choices[i]);
        // apply() writes in the background, so the click returns without waiting for the disk.
        editor.apply();
    }
}
