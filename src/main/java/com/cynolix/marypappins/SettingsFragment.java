/*
 * Builds the settings list in fragment form. It loads the same preference XML as SettingsActivity,
 * binds the four list summaries through SettingsActivity.bindSummary, and appends the static
 * versionName to the application category's title. The home menu item starts a new
 * SettingsActivity.
 */
package com.cynolix.marypappins;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.view.MenuItem;

/**
 * This fragment shows the application preferences.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SettingsFragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preference);
        // Lets this fragment receive onOptionsItemSelected for the home item.
        setHasOptionsMenu(true);

        // Bind the summaries of the preferences to their values, so that
        // the summaries are updated when the values change.
        SettingsActivity.bindSummary(findPreference("periodic_backup_mode"));
        SettingsActivity.bindSummary(findPreference("temperature_unit"));
        SettingsActivity.bindSummary(findPreference("weight_unit"));
        SettingsActivity.bindSummary(findPreference("feed_unit"));
        PreferenceCategory appCategory = (PreferenceCategory)findPreference("application");
        // versionName stays empty until a SettingsActivity onCreate has run, and in that case the
        // title is left unchanged.
        appCategory.setTitle(appCategory.getTitle() + SettingsActivity.versionName);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            startActivity(new Intent(getActivity(), SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
