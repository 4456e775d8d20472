/*
 * Hosts one data-list fragment chosen by the KindType extra, an EventType name passed in the
 * launching intent. onCreate picks and adds the fragment, and onPause closes the shared
 * DatabaseManager instance. onResume reapplies the current locale through AppLocale, and fragments
 * call onDataFragmentResumed to refresh the options menu. The action bar's home item finishes the
 * activity.
 */
package com.cynolix.marypappins;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.cynolix.marypappins.db.DatabaseManager;
import com.cynolix.marypappins.enums.EventType;
import com.cynolix.marypappins.fragment.data.CureFragment;
import com.cynolix.marypappins.fragment.data.DiaperDataFragment;
import com.cynolix.marypappins.fragment.data.FeatureDataFragment;
import com.cynolix.marypappins.fragment.data.DailyReportDataFragment;
import com.cynolix.marypappins.fragment.data.FeedListDataFragment;
import com.cynolix.marypappins.fragment.data.HeightDataFragment;
import com.cynolix.marypappins.fragment.data.MedicineDataFragment;
import com.cynolix.marypappins.fragment.data.MedicineTakingDataFragment;
import com.cynolix.marypappins.fragment.data.NoteDataFragment;
import com.cynolix.marypappins.fragment.data.ReminderDataFragment;
import com.cynolix.marypappins.fragment.data.SonFeatureDataFragment;
import com.cynolix.marypappins.fragment.data.TemperatureFeatureDataFragment;
import com.cynolix.marypappins.fragment.data.WeightDataFragment;
import com.cynolix.marypappins.util.AppLocale;
import com.cynolix.marypappins.util.AppLog;

public class ShowFeatureDataActivity extends AppCompatActivity
{
    private static String logTag = "ShowFeatureDataActivity";

    /**
     * Stays null when there are no extras or the type has no fragment, and then no transaction is
     * made.
     */
    private FeatureDataFragment fragment;
    private EventType kindType;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The edit layout is reused here; it must contain the container view the fragment is added
        // to.
        setContentView(R.layout.activity_edit);

        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
            String strKindType = extras.getString("KindType");
            // valueOf throws if KindType is missing or is not the name of an EventType.
            kindType = EventType.valueOf(strKindType);
            AppLog.logInfo(logTag + " onCreate type " + kindType);

            fragment = null;
            // FEED maps to FeedListDataFragment while DAILY_REPORT maps to DailyReportDataFragment. Any
            // other type finishes the activity and leaves fragment null.
            if (kindType == EventType.SONS)
                fragment = new SonFeatureDataFragment();
            else if (kindType == EventType.CURE)
                fragment = new CureFragment();
            else if (kindType == EventType.FEED)
                fragment = new FeedListDataFragment();
            else if (kindType == EventType.TEMPERATURE)
                fragment = new TemperatureFeatureDataFragment();
            else if (kindType == EventType.WEIGHT)
                fragment = new WeightDataFragment();
            else if (kindType == EventType.HEIGHT)
                fragment = new HeightDataFragment();
            else if (kindType == EventType.MEDICINE_INTAKE)
                fragment = new MedicineTakingDataFragment();
            else if (kindType == EventType.DIAPER)
                fragment = new DiaperDataFragment();
            else if (kindType == EventType.MEDICINE)
                fragment = new MedicineDataFragment();
            else if (kindType == EventType.NOTE)
                fragment = new NoteDataFragment();
            else if (kindType == EventType.REMINDER)
                fragment = new ReminderDataFragment();
            else if (kindType == EventType.DAILY_REPORT)
                fragment = new DailyReportDataFragment();
            else
                finish();
        }

        // On recreation the fragment manager restores the earlier fragment, so a new one is added
        // only on a first create; in that case the instance built above goes unused.
        if (savedInstanceState == null && fragment != null)
        {
            getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, fragment)
                .commit();
        }

        // Action bar home navigation, handled in onOptionsItemSelected
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // getSupportActionBar is used without a null check, so the theme must provide an action
        // bar.
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public void onPause()
    {
        AppLog.logInfo(logTag + " onPause");
        // The shared DatabaseManager is closed each time the activity pauses, before super.onPause
        // runs.
        DatabaseManager.getInstance(this).close();
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Home finishes this activity instead of navigating up to a parent.
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reads the base context's configured locale on every resume and hands it to AppLocale, so
        // a locale change is picked up when the user returns.
        Configuration config = getBaseContext().getResources().getConfiguration();
        AppLocale.setLocale(config.locale);
    }

    /**
     * Called by the hosted FeatureDataFragment on each resume; the options menu is prepared again.
     */
    public void onDataFragmentResumed()
    {
        supportInvalidateOptionsMenu();
    }
}
