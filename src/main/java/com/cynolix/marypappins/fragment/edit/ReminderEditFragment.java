/*
 * Edits one reminder for the selected son: on attach it reads the action type and reminder id from
 * the hosting activity's intent extras, and on resume it loads that reminder or starts a new one,
 * then fills the views. The user chooses interval or scheduled mode. The interval is set through a
 * radial time picker into timeInterval. Scheduled times live in one '#'-joined string,
 * scheduledTimes, which onTimeUpdated and deleteScheduledTime edit and showScheduledTimes redraws.
 * Each change reruns updateNextRemindAt, which sets nextRemindTimestamp and reminderState;
 * buildRecord copies these and the view state into a new record, which saveRecord stores after
 * cancelling or replacing its alarm. reminderType, scheduledTimes, lastTimestamp and timeInterval
 * must be set before showData runs, which loadReminder does.
 */
package com.cynolix.marypappins.fragment.edit;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.cynolix.marypappins.R;
import com.cynolix.marypappins.adapter.ScheduledTimesAdapter;
import com.cynolix.marypappins.customcomponent.CustomTextWithValue;
import com.cynolix.marypappins.customcomponent.CustomTitledEditTextView;
import com.cynolix.marypappins.db.DatabaseManager;
import com.cynolix.marypappins.db.model.ReminderDataModel;
import com.cynolix.marypappins.db.model.SonsDataModel;
import com.cynolix.marypappins.db.types.DateValue;
import com.cynolix.marypappins.db.types.TimeValue;
import com.cynolix.marypappins.enums.ItemType;
import com.cynolix.marypappins.enums.ReminderStatus;
import com.cynolix.marypappins.enums.ScheduleType;
import com.cynolix.marypappins.receiver.AlarmReminderReceiver;
import com.cynolix.marypappins.util.AppLog;
import com.cynolix.marypappins.util.ReminderUtility;
import com.cynolix.marypappins.util.Utility;

import java.util.Arrays;

public class ReminderEditFragment extends EditFragment{

    /**
     * Prefix for every log message written by this class.
     */
    private static String TAG = "ReminderEditFragment";
    /**
     * Sentinel that deleteRecord compares against; reminderId itself is only assigned on the MOD
     * path in onAttach.
     */
    private final long NO_REMINDER_ID = -1;
    @BindView(R.id.fieldTitle)              TextView        fieldTitle;
    @BindView(R.id.reminderActiveV)         SwitchCompat    reminderActiveV;
    @BindView(R.id.remindIntervalTimeTypeRB)RadioButton     remindIntervalTimeTypeRB;
    @BindView(R.id.remindScheduledTimeTypeRB)RadioButton    remindScheduledTimeTypeRB;
    @BindView(R.id.timeIntevalV)            CustomTitledEditTextView timeIntevalV;
    @BindView(R.id.timeScheduledListV)      LinearLayout    timeScheduledListV;
    @BindView(R.id.timeScheduledV)          TextView        timeScheduledV;

    @BindView(R.id.floatinActionButton)     FloatingActionButton floatinActionButton;
    @BindView(R.id.nextRemindAtV)           CustomTextWithValue nextRemindAtV;

    private AlarmReminderReceiver alarmReceiver;
    /**
     * Id read from the "id_selected" extra; loadReminder reloads with it and saveRecord writes it
     * into the record it stores.
     */
    private long reminderId;
    /**
     * Static, so shared by every instance of this fragment; refreshed from the database on each
     * onResume.
     */
    private static SonsDataModel son;
    /**
     * Static loaded reminder, set in onAttach, loadReminder or initNewReminder; buildRecord copies
     * its ids and kind, and hasChanges compares against it.
     */
    private static ReminderDataModel reminder;
    /**
     * Times joined by '#', e.g. A and B stored as "A#B"; an empty string means no times.
     */
    public String scheduledTimes;
    public TimeValue timeInterval = new TimeValue();
    /**
     * Last feed or last cure time for the son; a value of 0 makes updateNextRemindAt report no
     * next reminder.
     */
    private Long lastTimestamp;
    /**
     * -1 until updateNextRemindAt runs; Long.MAX_VALUE when there is no next time.
     */
    private long nextRemindTimestamp = -1L;
    /**
     * Written by updateNextRemindAt and copied into the record's status by buildRecord.
     */
    public ReminderStatus reminderState = ReminderStatus.CLOSED;
    /**
     * Current mode; both updateViewsForType and updateNextRemindAt branch on it.
     */
    ScheduleType reminderType;

    /**
     * Created lazily in showIntervalPicker and reused for later pickers.
     */
    private RadialTimePickerDialogFragment.OnTimeSetListener timePickerListener;

    @Override
    public void onCreate(Bundle inData) {
        super.onCreate( inData );
        // Used only by saveRecord to cancel or replace the reminder's alarm.
        alarmReceiver = new AlarmReminderReceiver();
    }

    /**
     * Shows the interval as hours and minutes, e.g. "1 h 30 m", then recomputes the next reminder
     * because the interval moves its end time.
     */
    public void updateIntervalView(){
        timeIntevalV.setValue(timeInterval.hour + " h " + timeInterval.minute + " m");
        updateNextRemindAt();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, FrameLayout container) {

        // Clears the container first so repeated calls do not stack a second layout.
        container.removeAllViewsInLayout();
        View view = inflater.inflate( R.layout.fragment_edit_reminder, container, false);
        // Binding must come before the listener setup below, because the fields are null until
        // bound.
        ButterKnife.bind(this, view);

        // Each listener gets this fragment so it can call back into it.
        timeIntevalV.setClickListener( new ReminderEditClickListener(this));
        remindIntervalTimeTypeRB.setOnCheckedChangeListener( new ReminderRepeatCheckListener(this));
        remindScheduledTimeTypeRB.setOnCheckedChangeListener( new ReminderScheduledListener(this));
        floatinActionButton.setOnClickListener(new ReminderClearListener(this));

        return view;
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);

        AppLog.logInfo(TAG + " onAttach ");

        // Only an Activity carries an intent, so any other context leaves actionType and
        // reminderId unchanged.
        if ((context instanceof Activity)) {
            Activity activity = (Activity) context;
            Bundle parms = activity.getIntent().getExtras();
            if (parms != null) {
                // Enum.valueOf throws if the "ActionType" extra is missing or names no constant.
                actionType = ActionType.valueOf(parms.getString( "ActionType"));
                if( actionType == ActionType.MOD) {
                    reminderId = parms.getLong( "id_selected");
                }else{
                    activity.finish();
                }

                reminder = DatabaseManager.getInstance(context).getReminder(reminderId);

                AppLog.logInfo(TAG + " onCreate actionType " + actionType + " id_reminder " + reminderId);

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The selected son is reloaded on every resume; an id of -1 means none is selected, and
        // the activity is closed.
        son = DatabaseManager.getInstance(context).getSelectedSon();
        AppLog.logInfo(TAG + " onResume " + son.toString() );

        if( son.idSon.longValue() == -1L){
            getActivity().finish();
        } else if( actionType == ActionType.MOD) {
            loadReminder();
        }else{
            initNewReminder();
        }
    }

    private void initNewReminder(){
        reminder = new ReminderDataModel();
        // timeValue and dateValue are inherited from EditFragment.
        timeValue.setToNow();
        timeInterval.setToNow();
        dateValue.setToToday();
        showData();
    }

    private void showData(){

        AppLog.logInfo( TAG + " showData " + reminder.toString() );

        // A feed reminder gets the feed title; any other kind adds the cure name looked up for
        // this reminder.
        if (reminder.remindType == ItemType.FEED) {
            fieldTitle.setText(son.name + getString(R.string.field_feed_reminder));
        } else {
            fieldTitle.setText( son.name + getString(R.string.field_cure_reminder_for) + DatabaseManager.getInstance(context).getCureName(reminder) );
        }

        reminderActiveV.setChecked(reminder.active);
        // The two radio buttons mirror reminderType; setChecked fires the check listeners attached
        // in createContentView when the state changes.
        remindIntervalTimeTypeRB.setChecked(reminderType == ScheduleType.INTERVAL);
        remindScheduledTimeTypeRB.setChecked(reminderType == ScheduleType.SCHEDULED);

        updateViewsForType();
        updateNextRemindAt();

    }

    private void showScheduledTimes(){

        // Rebuilds the list from scratch with one separator at the top and one between items, e.g.
        // three times give separator, t1, separator, t2, separator, t3.
        timeScheduledListV.removeAllViewsInLayout();
        addSeparator();

        if( !scheduledTimes.isEmpty()) {
            String[] scheduledTimesA = scheduledTimes.split("#");
            // Sorted as strings, so the list shows times in string order.
            Arrays.sort(scheduledTimesA);
            // The adapter only produces item views; it is given this fragment, and each view is
            // made fresh because no view is passed in for reuse.
            ScheduledTimesAdapter scheduledTimesAdapter = new ScheduledTimesAdapter( getActivity(), scheduledTimesA, this);

            final int numItems = scheduledTimesAdapter.getCount();
            for( int k = 0; k < numItems; k++) {
                View itemView = scheduledTimesAdapter.getView(k,null,null);
                timeScheduledListV.addView(itemView);
                if( k != numItems - 1) {
                    addSeparator();
                }
            }

            // The next reminder is recomputed here only when at least one time exists.
            updateNextRemindAt();
        }
    }

    private void addSeparator(){
        View line = new View(getActivity());
        // A line one pixel high, with a 5 px margin on each side.
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,1);
        lparams.setMargins(5,5,5,5);
        line.setLayoutParams(lparams);
        line.setBackgroundColor(getResources().getColor(R.color.primary));
        timeScheduledListV.addView(line);
    }

    /**
     * INTERVAL shows the interval field and hides the scheduled list, its title and the add
     * button; SCHEDULED does the reverse and blanks the hidden interval text.
     */
    final void updateViewsForType(){
        switch (reminderType) {
            case INTERVAL:
                timeIntevalV.setVisibility(View.VISIBLE);
                updateIntervalView();
                timeScheduledListV.setVisibility(View.GONE);
                timeScheduledV.setVisibility(View.GONE);
                floatinActionButton.setVisibility(View.GONE);
                break;
            case SCHEDULED:
                timeIntevalV.setVisibility(View.GONE);
                timeIntevalV.setValue("");
                showScheduledTimes();
                timeScheduledListV.setVisibility(View.VISIBLE);
                timeScheduledV.setVisibility(View.VISIBLE);
                floatinActionButton.setVisibility(View.VISIBLE);
        }
    }

    private void loadReminder(){

        // Reloads from the database; when nothing is found it logs a warning and returns, leaving
        // the views unfilled.
        reminder = DatabaseManager.getInstance(context).getReminder( reminderId);
        if( reminder == null) {
            AppLog.logWarning(TAG + " loadData no data ");
            return;
        }

        // hasChanges later compares this edited interval against reminder.timeInterval.
        timeInterval = reminder.timeInterval.copy();
        scheduledTimes = reminder.scheduledTimes;

        // The last feed time comes from the son; for a cure it is the last time that cure was
        // recorded for the son.
        if( reminder.remindType == ItemType.FEED) {
            lastTimestamp = son.lastFeedTime;
        } else {
            lastTimestamp = DatabaseManager.getInstance(context).getLastCureTime(son.idSon, reminder.idCure);
        }

        // Mode must be set before showData, which reads it for the radio buttons and views.
        reminderType = reminder.remindTimeType;

        showData();
    }

    /**
     * Scheduled example: with times 08:00 and 20:00, at 12:00 the result is 20:00, and at 21:00 it
     * is 08:00 with the day advanced by one. Interval example: a last time T and a 3 h interval
     * give T + 10800 s, ACTIVE while that is still ahead of now.
     */
    final void updateNextRemindAt(){
        final long now = Utility.currentTimestamp();
        boolean nextAdded = false;

        if( reminderType != ScheduleType.INTERVAL) {

            // Scheduled reminders with times never expire, because a later time always exists
            // today or tomorrow.
            reminderState = ReminderStatus.ACTIVE;
            long next_reminder_timestamp;
            // Each time is combined with the date held by this fresh DateValue.
            DateValue tempDate = new DateValue( );
            TimeValue tempTime = new TimeValue( );
            // "".split("#") returns one empty element, which is no time.
            String[] scheduledTimesA = scheduledTimes.isEmpty() ? new String[0] : scheduledTimes.split( "#" );
            Arrays.sort( scheduledTimesA );

            for( String s : scheduledTimesA) {
                tempTime.setFromString( s );
                next_reminder_timestamp = Utility.timestampOf( tempDate, tempTime );

                // Only a time strictly after now counts; a time equal to now is passed over.
                if( next_reminder_timestamp > now)
                {
                    nextRemindTimestamp = next_reminder_timestamp;
                    nextAdded = true;
                    AppLog.logDebug(TAG + " analizeNextTimeStamp [SCHEDULED] next remind at : " + s);
                    break;
                }
            }

            // no times at all: no next remind, shown as expired like an interval with no recorded time
            if( !nextAdded && scheduledTimesA.length == 0) {
                nextRemindTimestamp = Long.MAX_VALUE;
                reminderState = ReminderStatus.CLOSED;
            } else if( !nextAdded){
                // no time left today: remind at the first time of tomorrow
                AppLog.logDebug(TAG + " analizeNextTimeStamp [SCHEDULED] next remind at : " + scheduledTimesA[0] + " tomorrow");
                // Advances the same date by one day and pairs it with the earliest time in sorted
                // order.
                tempDate.day = tempDate.day + 1;
                tempTime.setFromString(scheduledTimesA[0]);
                nextRemindTimestamp = Utility.timestampOf( tempDate, tempTime);
            }

        }else {

            // With lastTimestamp 0 this end is just the interval length in seconds, which is not
            // after now, so the state becomes CLOSED and the view shows expired.
            final long intervalEnd = lastTimestamp + timeInterval.toSeconds();
            nextRemindTimestamp = intervalEnd;
            if (lastTimestamp.longValue() == 0) {
                nextRemindTimestamp = Long.MAX_VALUE;
            }

            AppLog.logDebug(TAG + " analizeNextTimeStamp [INTERVAL] last_timestamp " + lastTimestamp + " next_remind_timestamp " + nextRemindTimestamp);
            if (intervalEnd <= now) {
                reminderState = ReminderStatus.CLOSED;
                AppLog.logDebug(TAG + " analizeNextTimeStamp [INTERVAL] CLOSED");
            } else {
                reminderState = ReminderStatus.ACTIVE;
                AppLog.logDebug(TAG + " analizeNextTimeStamp [INTERVAL] ACTIVE");
            }
        }

        AppLog.logInfo( TAG + " analizeNextTimeStamp ["+reminderType+"] state " + reminderState + " remind at : " + Utility.formatRelativeTimestamp( nextRemindTimestamp, context) );

        // CLOSED is shown as the expired text whatever nextRemindTimestamp holds.
        if (reminderState == ReminderStatus.CLOSED) {
            nextRemindAtV.setValue(context.getString(R.string.expired));
        } else {
            nextRemindAtV.setValue(Utility.formatRelativeTimestamp(nextRemindTimestamp, this.getContext()));
        }
    }

    //region Utility Edit Fragment abstract class
    @Override
    public void deleteRecord() {
        // reminderId is compared with the -1 sentinel before deleting the row and clearing its
        // notification.
        if (reminderId != NO_REMINDER_ID) {
            DatabaseManager.getInstance(context).deleteReminder(reminderId);
            NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(reminder.idReminder.intValue());
        }
    }

    @Override
    public boolean saveRecord(){

        // buildRecord has already run refreshNextTime on the record it returns.
        ReminderDataModel reminder = (ReminderDataModel) buildRecord();
        if( reminder == null){
            return false;
        }

        // A new record has its id cleared and starts CLOSED before its next time is refreshed.
        if (actionType == ActionType.NEW) {
            reminder.idReminder = null;
            reminder.status = ReminderStatus.CLOSED;
            ReminderUtility.refreshNextTime(getActivity(), reminder);
        } else {
            reminder.idReminder = reminderId;
        }

        // An inactive record gets its notification and alarm cancelled; an active one has its
        // alarm replaced.
        if (!reminder.active) {
            NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            // this.reminder is the static loaded reminder, not the local record built above.
            notificationManager.cancel(this.reminder.idReminder.intValue());
            alarmReceiver.cancelAlarm(context, reminder );
        } else {
            alarmReceiver.replaceAlarm(context, reminder);
        }

        AppLog.logInfo(TAG + " onConfirm " + reminder.toString());
        // The record is stored only after the alarm work above has been done.
        DatabaseManager.getInstance(context).saveReminder(reminder);
        return true;
    }

    @Override
    public Object buildRecord() {
        // Ids, cure and kind come from the loaded reminder, the mode and active flag come from the
        // views, and the state and next time come from the last updateNextRemindAt run. Only the
        // field for the chosen mode is filled.
        final ReminderDataModel rData = new ReminderDataModel();

        rData.idSon = son.idSon;
        rData.idReminder = reminder.idReminder;
        rData.idCure = reminder.idCure;
        rData.remindType = reminder.remindType;
        rData.remindTimeType = remindIntervalTimeTypeRB.isChecked() ? ScheduleType.INTERVAL : ScheduleType.SCHEDULED;
        rData.active = reminderActiveV.isChecked();
        rData.status = reminderState;
        rData.nextTimestamp = nextRemindTimestamp;

        if( rData.remindTimeType == ScheduleType.INTERVAL) {
            rData.timeInterval = this.timeInterval.copy();
        }else{
            rData.scheduledTimes = this.scheduledTimes;
        }

        // refreshNextTime is given the record after its status and nextTimestamp have been filled
        // here.
        ReminderUtility.refreshNextTime( this.getActivity(), rData);
        return rData;
    }

    @Override
    public boolean hasChanges(Object objToCompare) {
        ReminderDataModel rModified = (ReminderDataModel)objToCompare;
        boolean result = false;

        if( reminder.active != rModified.active || reminder.remindTimeType != rModified.remindTimeType){
            result = true;
        }else {
            switch( reminder.remindTimeType){
                case INTERVAL:
                    result = !reminder.timeInterval.toText().equals(rModified.timeInterval.toText());
                    break;
                case SCHEDULED:
                    result = !reminder.scheduledTimes.equals(rModified.scheduledTimes);
                    break;
                default:
                    break;
            }
        }

        return result;
    }
    //endregion

    //region Clock management
    public void showIntervalPicker(){

        if( timePickerListener == null) {
            timePickerListener = new ReminderTimeListener(this);
        }

        // The picker starts at the current interval in 24-hour format, and ReminderTimeListener
        // receives the result.
        RadialTimePickerDialogFragment time = new RadialTimePickerDialogFragment().setOnTimeSetListener( timePickerListener).setStartTime(
                timeInterval.hour, timeInterval.minute).setForced24hFormat();

        time.setThemeCustom(R.style.MyCustomBetterPickersRadialTimePickerDialog);
        time.show(getActivity().getSupportFragmentManager(), "EditFragment_time_interval_picker_name");
    }

    /**
     * Null means the next onTimeUpdated adds a time; otherwise it replaces this one. It is reset
     * after each update.
     */
    String timeToEdit;

    @Override
    protected void onTimeUpdated(){
        // Example: scheduledTimes "" plus 08:00 becomes "#08:00", and then the leading '#' is
        // removed to give "08:00". String.replace changes every occurrence of the old time.
        String currentTimeToEdit = timeValue.formatHourMinute();
        AppLog.logDebug(TAG + " editScheduledTime currentTimeToEdit " + timeToEdit +" new  " + currentTimeToEdit);
        AppLog.logDebug(TAG + " editScheduledTime scheduledTimes " + scheduledTimes);

        if( timeToEdit == null){
            scheduledTimes = scheduledTimes + "#" + currentTimeToEdit;
        }else{
            scheduledTimes = scheduledTimes.replace(timeToEdit,currentTimeToEdit);
        }

        if( scheduledTimes.startsWith("#")){
            scheduledTimes = scheduledTimes.replaceFirst("#", "");
        }
        // Collapses the double separator left by the append or replace above.
        scheduledTimes = scheduledTimes.replace("##", "#");

        AppLog.logDebug(TAG + " editScheduledTime scheduled_times " + scheduledTimes);
        showScheduledTimes();
        timeToEdit = null;
    }

    /**
     * Preloads the inherited picker with the chosen time; the picked value comes back through
     * onTimeUpdated, which then replaces this time.
     */
    public void editScheduledTime(String scheduledTime){
        timeToEdit = scheduledTime;
        AppLog.logDebug(TAG + " editScheduledTime " + scheduledTime );

        timeValue.setFromString(scheduledTime);
        showTimePicker();
    }

    public void deleteScheduledTime(String time_to_delete){
        AppLog.logDebug( TAG + " deleteScheduledTime " + time_to_delete + " scheduled_times " + scheduledTimes );

        // Example: deleting 12:00 from "08:00#12:00#20:00" leaves "08:00##20:00", which becomes
        // "08:00#20:00". Deleting 08:00 from "08:00#12:00" leaves "#12:00", which becomes "12:00".
        scheduledTimes = scheduledTimes.replace( time_to_delete, "");
        scheduledTimes = scheduledTimes.replace("##", "#");
        // A lone separator means no time is left, so the string is made empty to match the isEmpty
        // checks.
        if( scheduledTimes.equals("#")){
            scheduledTimes = "";
        }

        // A trailing '#' is left as it is; split("#") drops trailing empty strings, so the list
        // still shows only real times.
        if( scheduledTimes.startsWith("#")){
            scheduledTimes = scheduledTimes.replaceFirst("#", "");
        }

        AppLog.logDebug( TAG + " deleteScheduledTime scheduled_times " + scheduledTimes);
        showScheduledTimes();
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds this fragment's fields again, this time to the view returned by the superclass.
        ButterKnife.bind(this, view);
        return view;
    }
}
