/*
 * Base for screens that edit one dated record: when attached it reads the action and child id from
 * the host activity's intent extras, wraps the subclass's form in a FrameLayout that can be
 * rebuilt, and keeps a shared date and time that the better-pickers dialogs edit. Picker callbacks
 * write into dateValue and timeValue and then call the onDateUpdated or onTimeUpdated hooks so a
 * subclass can refresh its fields. Subclasses supply the form and the record logic;
 * hasUnsavedChanges links buildRecord to hasChanges, and saveRecord or deleteRecord act on
 * storage.
 */
package com.cynolix.marypappins.fragment.edit;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cynolix.marypappins.R;
import com.cynolix.marypappins.db.types.DateValue;
import com.cynolix.marypappins.db.types.TimeValue;
import com.cynolix.marypappins.util.AppLog;

public abstract class EditFragment extends Fragment implements com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment.OnDateSetListener,
        com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment.OnTimeSetListener
{
    private static String logTag = "EditFragment";
    protected Context context;
    protected FrameLayout contentFrame;
    /**
     * Picker-backed values that subclasses build the record's timestamp from; onTimeSet and
     * onDateSet change them in place.
     */
    public TimeValue timeValue = new TimeValue();
    public DateValue dateValue = new DateValue();
    /**
     * Stays NEW when the host intent carries no extras.
     */
    protected ActionType actionType = ActionType.NEW;
    /**
     * Set from the IdSon extra; Bundle.getLong yields 0 when that key is absent.
     */
    Long sonId;
    /**
     * Default shared preferences, set only in onAttach; subclasses read their unit settings from
     * it.
     */
    protected SharedPreferences preferences = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AppLog.logInfo(logTag + " onAttach ");

        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        if(context instanceof Activity) {
            // Extras come from the hosting activity's launch intent, not from fragment arguments.
            Bundle arg = (((Activity) context).getIntent()).getExtras();

            if(arg != null) {
                // Enum.valueOf needs the exact constant name, NEW or MOD; any other string throws
                // IllegalArgumentException and a null one a NullPointerException.
                actionType = ActionType.valueOf(arg.getString("ActionType"));
                sonId = arg.getLong("IdSon");
                AppLog.logInfo(logTag + " onCreate typeAction "+ actionType + " idSonToMod "+ sonId);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        AppLog.logInfo(logTag+" onCreateView ");
        setHasOptionsMenu(true);
        // The outer frame stays fixed while reinitializeUi swaps the form inside it.
        contentFrame = new FrameLayout(getActivity());
        View contentView = createContentView(inflater, contentFrame);
        contentFrame.addView(contentView);

        return contentFrame;
    }

    public void reinitializeUi()
    {
        // Without an attached activity there is no inflater, so the rebuild is skipped.
        if(!isAdded())
        {
            AppLog.logWarning(logTag+" reInitializeUi not added ");
            return;
        }
        LayoutInflater inflater = getActivity().getLayoutInflater();
        AppLog.logInfo(logTag+" reInitializeUi 1 frameLayout ");

        if(contentFrame == null)
        {
            contentFrame = new FrameLayout(getActivity());
        }
        // The same frame is reused; the temperature and weight forms empty it before inflating, so
        // views do not stack up.
        View contentView = createContentView(inflater, contentFrame);
        contentFrame.addView(contentView);
    }

    protected abstract View createContentView(LayoutInflater inflater, FrameLayout contentFrame);

    public abstract Object buildRecord();

    public abstract void deleteRecord();

    public abstract boolean saveRecord();

    public abstract boolean hasChanges(Object stored);

    public boolean hasUnsavedChanges()
    {
        // The form's current values go in as the comparison record, so true means the user changed
        // something since the form was filled.
        return hasChanges(buildRecord());
    }

    public boolean isNewAction()
    {
        return actionType == ActionType.NEW;
    }

    public void showTimePicker()
    {
        // Opens the dialog at the current timeValue, e.g. 14:05 starts with hour 14 and minute 5.
        com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment timePickerDialog = new com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment().setOnTimeSetListener(
                this).setStartTime(timeValue.hour, timeValue.minute).setAutodetectDateFormat(context
        );
        timePickerDialog.setThemeCustom(R.style.MyCustomBetterPickersRadialTimePickerDialog);
        // Hosted by the activity's support FragmentManager under a fixed tag; the chosen time
        // arrives in onTimeSet.
        timePickerDialog.show(getActivity().getSupportFragmentManager(), "EditFragment_time_picker_name");
    }

    public void showDatePicker()
    {
        // the picker counts months from 0, dateValue from 1
        com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment datePickerDialog = new com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment().setOnDateSetListener(
                this).setPreselectedDate(dateValue.year, dateValue.month - 1, dateValue.day
        );
        // Uses the same theme as the time picker so both dialogs match.
        datePickerDialog.setThemeCustom(R.style.MyCustomBetterPickersRadialTimePickerDialog);
        datePickerDialog.show(getActivity().getSupportFragmentManager(), "EditFragment_date_picker_name");
    }

    @Override
    public void onTimeSet(com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment dialog, int hour, int minute) {
        timeValue.hour = hour;
        timeValue.minute = minute;

        onTimeUpdated();
    }

    /**
     * No-op hooks; subclasses override them to redraw their date and time fields after a picker
     * sets a value.
     */
    protected void onDateUpdated()
    {

    }

    protected void onTimeUpdated()
    {

    }

    @Override
    public void onDateSet(com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
        dateValue.year = year;
        // Undoes the zero-based month, e.g. a picked March arrives as 2 and is stored as 3.
        dateValue.month = monthOfYear+1;
        dateValue.day = dayOfMonth;

        onDateUpdated();
    }
}
