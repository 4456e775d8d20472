/*
 * Shows the app's settings as a single preference screen inside a PreferenceActivity, with an
 * AppCompatDelegate supplying the support action bar. Each lifecycle and content-view call is
 * forwarded to the delegate, which is created on first use. onCreate reads the package version
 * name into a static field. onPostCreate then loads the preference XML, binds four list summaries
 * and appends the version to the application category's title. SettingsFragment also uses the
 * static bindSummary and versionName.
 */
package com.cynolix.marypappins;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/**
 * A {@link PreferenceActivity} that presents the application settings as a
 * single list, using an app compat delegate for the action bar.
 */
public class SettingsActivity extends PreferenceActivity {
    /**
     * Static so that SettingsFragment can read it; it is filled in onCreate and left empty when
     * the package lookup fails.
     */
    protected static String versionName = "";

    private AppCompatDelegate settingsDelegate;

    @Override
    protected void onCreate(Bundle bundle) {
        // installViewFactory must run before super.onCreate so the delegate can take over view
        // inflation; the delegate's own onCreate then receives the same bundle.
        getSettingsDelegate().installViewFactory();
        getSettingsDelegate().onCreate(bundle);

        super.onCreate(bundle);

        setupActionBar();

        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
        }
    }

    /**
     * Sets up the action bar, if there is one.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // The delegate can return null, so the up arrow is enabled only when a bar exists.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The delegate's onPostCreate runs after super, and the preferences load after both, by
        // which time onCreate has already set versionName.
        getSettingsDelegate().onPostCreate(savedInstanceState);
        setupPreferences();
    }

    private void setupPreferences() {
        // isPreferencesEnabled always returns true, so this branch always runs.
        if (isPreferencesEnabled(this)) {
            addPreferencesFromResource(R.xml.preference);
            // Each bound key gets its summary set now from its stored value, and the summary is
            // updated again on later changes.
            bindSummary(findPreference("periodic_backup_mode"));
            bindSummary(findPreference("temperature_unit"));
            bindSummary(findPreference("weight_unit"));
            bindSummary(findPreference("feed_unit"));
            // The cast requires the key application to name a PreferenceCategory; an empty
            // versionName leaves the title unchanged.
            PreferenceCategory appCategory = (PreferenceCategory)findPreference("application");
            appCategory.setTitle(appCategory.getTitle() + versionName);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onIsMultiPane() {
        // Because isPreferencesEnabled always returns true, this always returns false, so the
        // screen is never split into panes.
        return isLargeScreen(this) && !isPreferencesEnabled(this);
    }

    /**
     * Helper method to determine if the device has an extra-large screen.
     */
    private static boolean isLargeScreen(Context context) {
        // Masks out the size bits of screenLayout and compares them with the XLARGE constant, so
        // large but not extra-large screens give false.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * Determines whether the preferences screens should be displayed.
     */
    private static boolean isPreferencesEnabled(Context context) {
        return true;
    }

    /**
     * A preference value change listener that updates the preference's summary
     * to reflect its new value.
     */
    private static Preference.OnPreferenceChangeListener summaryChangeListener
            = new SummaryUpdateListener();

    /**
     * Binds a preference's summary to its value. When the preference's value
     * is changed, its summary is updated to reflect the value. The summary is
     * also immediately updated upon calling this method.
     */
    static void bindSummary(Preference preference) {
        // Set the listener to watch for value changes.
        preference.setOnPreferenceChangeListener(summaryChangeListener);

        // Trigger the listener immediately with the preference's
        // current value.
        summaryChangeListener.onPreferenceChange(
                preference,
                PreferenceManager.getDefaultSharedPreferences(preference.getContext())
                        .getString(preference.getKey(), ""));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isValidFragment(String fragmentName) {
        // Only PreferenceFragment and SettingsFragment may be attached by name; any other fragment
        // class name is rejected.
        return PreferenceFragment.class.getName().equals(fragmentName) ||
                SettingsFragment.class.getName().equals(fragmentName);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up button closes this screen instead of going to a parent.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Exposes the delegate's action bar, since PreferenceActivity has no support action bar of its
     * own.
     */
    public ActionBar getSupportActionBar() {
        return getSettingsDelegate().getSupportActionBar();
    }

    @Override
    public MenuInflater getMenuInflater() {
        return getSettingsDelegate().getMenuInflater();
    }

    @Override
    public void setContentView(int layoutResID) {
        getSettingsDelegate().setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        getSettingsDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
            getSettingsDelegate().setContentView(view, params);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
            getSettingsDelegate().addContentView(view, params);
    }

    @Override
    protected void onPostResume() {
        // Each lifecycle override calls super first and then the matching delegate method, keeping
        // the delegate in step with the activity.
        super.onPostResume();
        getSettingsDelegate().onPostResume();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Title changes are copied to the delegate so the support action bar shows them.
        getSettingsDelegate().setTitle(title);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getSettingsDelegate().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getSettingsDelegate().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getSettingsDelegate().onDestroy();
    }

    @Override
    public void invalidateOptionsMenu() {
        getSettingsDelegate().invalidateOptionsMenu();
    }

    /**
     * Lazily creates the delegate with no callback on the first call; onCreate calls it first, so
     * later calls reuse the same instance.
     */
    private AppCompatDelegate getSettingsDelegate() {
        if (settingsDelegate == null) {
            settingsDelegate = AppCompatDelegate.create(this, null);
        }
        return settingsDelegate;
    }
}
