/*
 * Drives one child's home screen, with feeding controls, the latest weight and height, a recent
 * fever reading, the list of active cures and reminder upkeep. The child model lives in son:
 * onResume reloads it from DatabaseManager by idSon, and showContent then repaints every panel
 * from it. onCreateView and onConfigurationChanged inflate a layout chosen by the child's gender
 * into one FrameLayout, and initializeUi rebinds the views and click listeners each time. A feed
 * runs while son.feedType is not FREE. startFeed stores the start time, and stopFeeding saves a
 * feed record, re-arms the feed reminder and returns the type to FREE. The isActive flag, set in
 * onResume and cleared in onPause, lets at most one screen launch through until the fragment
 * resumes again.
 */
package com.cynolix.marypappins.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.cynolix.marypappins.EditActivity;
import com.cynolix.marypappins.R;
import com.cynolix.marypappins.ShowFeatureDataActivity;
import com.cynolix.marypappins.adapter.CureAdapter;
import com.cynolix.marypappins.dialog.FeedDialogBuilder;
import com.cynolix.marypappins.callback.CureActiveItemCallback;
import com.cynolix.marypappins.customcomponent.CustomButton;
import com.cynolix.marypappins.customcomponent.CustomChronometer;
import com.cynolix.marypappins.customcomponent.CustomTextWithValue;
import com.cynolix.marypappins.db.DatabaseManager;
import com.cynolix.marypappins.db.model.CuresDataModel;
import com.cynolix.marypappins.db.model.FeedsDataModel;
import com.cynolix.marypappins.db.model.ReminderDataModel;
import com.cynolix.marypappins.db.model.SonsDataModel;
import com.cynolix.marypappins.db.model.TemperaturesDataModel;
import com.cynolix.marypappins.db.types.DateValue;
import com.cynolix.marypappins.db.types.Duration;
import com.cynolix.marypappins.enums.EventType;
import com.cynolix.marypappins.enums.FeedingSide;
import com.cynolix.marypappins.enums.Gender;
import com.cynolix.marypappins.enums.ItemStatus;
import com.cynolix.marypappins.enums.ItemType;
import com.cynolix.marypappins.enums.ReminderStatus;
import com.cynolix.marypappins.fragment.edit.ActionType;
import com.cynolix.marypappins.item.CureActiveItem;
import com.cynolix.marypappins.receiver.AlarmReminderReceiver;
import com.cynolix.marypappins.util.AppLog;
import com.cynolix.marypappins.util.AppState;
import com.cynolix.marypappins.util.ReminderUtility;
import com.cynolix.marypappins.util.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Cure rows built by CureAdapter call back into this fragment through CureActiveItemCallback to
 * complete a cure, mark it taken, open its intakes or edit its reminder.
 */
public class MainChildFragment extends Fragment implements CureActiveItemCallback {
    /**
     * Loaded from R.array.cure_status in onCreateView and handed to every
     * CureActiveItem.refreshStats call, so it is null until the view exists.
     */
    public String[] cureStatusNames = null;
    View divider;
    /**
     * Set in onAttach and used for most DatabaseManager calls and string lookups.
     */
    protected Context context;
    protected ScrollView scrollView;
    /**
     * Root returned by onCreateView. initializeUi empties it and the caller adds the new layout,
     * so a configuration change swaps the content without replacing the root.
     */
    protected FrameLayout frameLayout;
    protected CustomButton addChildButton;
    /**
     * View fields are rebound by every initializeUi call. findViewById gives null when the
     * inflated layout lacks an id, which is why most uses check for null first.
     */
    CustomTextWithValue weightView;
    CustomTextWithValue heightView;
    CustomTextWithValue temperatureView;
    CustomChronometer feedChronometer;
    CustomChronometer temperatureChronometer;
    CustomTextWithValue ageView;
    private CureAdapter cureAdapter;
    private CustomButton feedButton;
    private CustomButton noteButton;
    private CustomButton reminderButton;
    private CustomButton dailyReportButton;
    private CustomButton leftButton;
    private CustomButton rightButton;
    private ImageButton temperatureButton;
    private ImageButton medicineButton;
    private ImageButton biberonButton;
    private ImageButton diaperButton;
    private ImageButton balanceButton;
    private ImageButton heightButton;
    private LinearLayout temperatureLayout;
    private LinearLayout medicineListLayout;
    private LinearLayout feedButtonLayout;
    /**
     * True between onResume and onPause. openEvent and onOpenIntakes clear it before starting an
     * activity, so further taps are ignored until the fragment resumes.
     */
    private Boolean isActive = false;
    /**
     * These two flags are true while a side feed is running. In the FREE state refreshFeedState
     * disables the matching side button.
     */
    private Boolean rightPressed = false;
    private Boolean leftPressed = false;
    /**
     * Holds what insertFeed returned in stopFeeding. showLastFeedDialog shows it and then clears
     * it.
     */
    private FeedsDataModel lastInsertedFeed = null;
    protected SharedPreferences preferences = null;
    /**
     * Used to replace or close alarms in checkReminders and to activate the feed reminder when a
     * feed stops.
     */
    AlarmReminderReceiver alarmReceiver = new AlarmReminderReceiver();
    /**
     * An idSon of -1 marks that no child is assigned, and every refresh method checks for it.
     */
    SonsDataModel son = new SonsDataModel();

    /**
     * Scales Y from full height down to zero over 600 ms. onCompleteCure uses it to collapse the view of a
     * completed cure.
     */
    private Animation collapseAnimation = new ScaleAnimation(1, 1, 1, 0);
    /**
     * The FEED reminder that checkReminders found or created. stopFeeding activates it. It stays
     * null when checkReminders has not run.
     */
    private ReminderDataModel feedReminder;
    /**
     * Raw list from getReminders, cast to List<ReminderDataModel> wherever it is iterated.
     */
    List reminderList;

    /**
     * Sets up the collapse animation once per fragment, with a BlinkAnimationListener built around
     * this instance.
     */
    public MainChildFragment()
    {
        collapseAnimation.setDuration(600);
        collapseAnimation.setAnimationListener(new BlinkAnimationListener(this));

    }

    public SonsDataModel getSon() {
        return son;
    }

    /**
     * True when no child is assigned (idSon -1).
     */
    public boolean isEmpty() {
        return son.idSon == -1;
    }


    /**
     * Only stores the model. The screen reflects it after the next onResume, which reloads it by
     * id and calls showContent.
     */
    public void setSon(SonsDataModel son) {
        AppLog.logInfo("MainChildFragment"+this.logPrefix()+" setSonsDataModel");
        this.son = son;
    }

    private String logPrefix() {
        return "";
    }



    /**
     * Sets up the options menu and wraps the inflated layout in a fresh FrameLayout.
     * cureStatusNames is ready before onResume first fills the medicine list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.logInfo("MainChildFragment"+this.logPrefix()+" onCreateView ");
        setHasOptionsMenu(true);
        frameLayout = new FrameLayout(getActivity());
        View root = initializeUi(inflater, frameLayout);
        frameLayout.addView(root);
        cureStatusNames = getResources().getStringArray(R.array.cure_status);
        return frameLayout;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

        super.onConfigurationChanged(configuration);
        AppLog.logInfo("MainChildFragment"+this.logPrefix()+" onConfigurationChanged old orientation " + configuration.orientation);
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        AppLog.logInfo("MainChildFragment"+this.logPrefix()+" onConfigurationChanged inflater " + layoutInflater );
        View root = initializeUi(layoutInflater, frameLayout);
        frameLayout.addView(root);
        showContent();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Marks this child as the selected one in the database, but only while attached, since
     * getActivity is needed for the DatabaseManager instance.
     */
    public void onSelected() {
        if (this.isAdded()) {
            AppLog.logVerbose("MainChildFragment"+this.logPrefix()+" setSelected " + son.name);
            DatabaseManager.getInstance(getActivity()).selectSon(son);
        }
    }

    /**
     * isActive is set before the reload so that launches are allowed again. The reload, the
     * repaint and the options menu rebuild happen in that order, so the menu sees the fresh child.
     */
    @Override
    public void onResume() {
        AppLog.logInfo("MainChildFragment"+this.logPrefix()+" onResume");
        isActive = true;
        super.onResume();
        this.loadSon();
        showContent();
        getActivity().supportInvalidateOptionsMenu();
    }

    /**
     * A gender other than M or F inflates fragment_no_child. All view fields are reassigned, so
     * any that layout lacks become null, and every listener wraps this fragment.
     * removeAllViewsInLayout clears old content without asking for a layout pass.
     */
    public View initializeUi(LayoutInflater inflater, FrameLayout framelayout) {
        AppLog.logInfo("MainChildFragment"+this.logPrefix()+" initializeUi start");
        framelayout.removeAllViewsInLayout();
        View view = null;
        if (!this.isGenderUnknown()) {
            view = inflater.inflate(R.layout.fragment_child, framelayout, false);
        } else {
            view = inflater.inflate(R.layout.fragment_no_child, framelayout, false);
        }
        this.scrollView = ((ScrollView) view.findViewById(R.id.mainScrollView));
        this.temperatureLayout = ((LinearLayout) view.findViewById(R.id.ll_current_temperature));
        this.medicineListLayout = ((LinearLayout) view.findViewById(R.id.ll_medicine_list));
        this.feedButtonLayout = ((LinearLayout) view.findViewById(R.id.ll_button_feed));
        noteButton = ((CustomButton) view.findViewById(R.id.noteCB));
        reminderButton = ((CustomButton) view.findViewById(R.id.reminderCB));
        feedButton = ((CustomButton) view.findViewById(R.id.feedCB));
        dailyReportButton = ((CustomButton) view.findViewById(R.id.dailyReportCB));
        leftButton = ((CustomButton) view.findViewById(R.id.leftCB));
        rightButton = ((CustomButton) view.findViewById(R.id.rightCB));
        temperatureButton = ((ImageButton) view.findViewById(R.id.termometerIB));
        medicineButton = ((ImageButton) view.findViewById(R.id.medicineIB));
        biberonButton = ((ImageButton) view.findViewById(R.id.biberonIB));
        diaperButton = ((ImageButton) view.findViewById(R.id.diaperIB));
        balanceButton = ((ImageButton) view.findViewById(R.id.balanceIB));
        heightButton = ((ImageButton) view.findViewById(R.id.heightIB));
        divider = view.findViewById(R.id.divider);
        weightView = ((CustomTextWithValue) view.findViewById(R.id.lastWeight));
        heightView = ((CustomTextWithValue) view.findViewById(R.id.lastHeight));
        temperatureView = ((CustomTextWithValue) view.findViewById(R.id.lastTemperature));
        feedChronometer = ((CustomChronometer) view.findViewById(R.id.feedChromometer));
        temperatureChronometer = ((CustomChronometer) view.findViewById(R.id.temperatureChromometer));
        ageView = (CustomTextWithValue) view.findViewById(R.id.ageV);
        addChildButton = ((CustomButton) view.findViewById(R.id.buttonAddChild));
        if (addChildButton != null)
            addChildButton.setCustomButtonClickListener(new FragmentActionClickListener(this));
        if (feedButton != null)
            feedButton.setCustomButtonClickListener(new FeedClickListener(this));
        if (noteButton != null)
            noteButton.setCustomButtonClickListener(new NoteClickListener(this));
        if (reminderButton != null)
            reminderButton.setCustomButtonClickListener(new ReminderClickListener(this));
        if (dailyReportButton != null)
            dailyReportButton.setCustomButtonClickListener(new DailyReportClickListener(this));
        if (rightButton != null)
            rightButton.setCustomButtonClickListener(new RightClickListener(this));
        if (leftButton != null)
            leftButton.setCustomButtonClickListener(new LeftClickListener(this));
        if (biberonButton != null)
            biberonButton.setOnClickListener(new BiberonClickListener(this));
        if (balanceButton != null)
            balanceButton.setOnClickListener(new BalanceClickListener(this));
        if (heightButton != null)
            heightButton.setOnClickListener(new HeightClickListener(this));
        if (medicineButton != null)
            medicineButton.setOnClickListener(new MedicineClickListener(this));
        if (diaperButton != null)
            diaperButton.setOnClickListener(new DiaperClickListener(this));
        if (temperatureButton != null)
            temperatureButton.setOnClickListener(new TemperatureClickListener(this));
        return view;
    }

    /**
     * Anything other than M or F counts as unknown, including a null gender.
     */
    public boolean isGenderUnknown() {
        if (this.son.gender == Gender.M || this.son.gender == Gender.F) {
            return false;
        }
        return true;
    }


    /**
     * Enables the feed controls from son.feedType. For example, LEFT leaves only the left button
     * enabled, so it can stop its own feed, and disables the bottle button. While any feed runs
     * the chronometer title switches to duration. In FREE it reads as time since the last feed.
     * With no child, all three controls are disabled after null checks.
     */
    private void refreshFeedState() {
        AppLog.logDebug("MainChildFragment"+this.logPrefix()+" refreshFeedState id " + son.idSon + " type " + son.feedType);
        if(son.idSon != -1) {
            switch (son.feedType) {
                case FREE:
                    leftButton.setEnabled(!leftPressed);
                    rightButton.setEnabled(!rightPressed);
                    biberonButton.setEnabled(true);
                    feedChronometer.setTitle(R.string.main_time_elapsed_description);
                    break;
                case LEFT:
                    leftButton.setEnabled(true);
                    rightButton.setEnabled(false);
                    biberonButton.setEnabled(false);
                    feedChronometer.setTitle(R.string.main_duration_time);
                    break;
                case RIGHT:
                    leftButton.setEnabled(false);
                    rightButton.setEnabled(true);
                    biberonButton.setEnabled(false);
                    feedChronometer.setTitle(R.string.main_duration_time);
                    break;
                case BIBERON:
                    leftButton.setEnabled(false);
                    rightButton.setEnabled(false);
                    biberonButton.setEnabled(true);
                    feedChronometer.setTitle(R.string.main_duration_time);
                    break;
            }
        } else {
            if(leftButton!=null)
                leftButton.setEnabled(false);
            if(rightButton!=null)
                rightButton.setEnabled(false);
            if(biberonButton!=null)
                biberonButton.setEnabled(false);
        }
    }

    // ***********************************************************
    //
    // onClick Listener
    //
    // ***********************************************************
    //
    public void onLeftClicked() {
        AppLog.logDebug("MainChildFragment"+this.logPrefix()+" actionButtonLeft");
        // Toggles the left feed. FREE starts it, LEFT stops it, and other types do nothing.
        // feedType is set before startFeed because startFeed persists son. The host activity is
        // told through FragmentCallbacks, so the host must implement it.
        if (son.feedType == FeedingSide.FREE) {
            leftPressed = true;
            son.feedType = FeedingSide.LEFT;
            startFeed();
            refreshFeedState();
            addNotification();
        } else if (son.feedType == FeedingSide.LEFT) {
            leftPressed = false;
            stopFeeding();
            refreshFeedState();
            deleteNotification();
        }
    }

    /**
     * Mirrors onLeftClicked for the right side. It starts from FREE and stops only when the
     * current type is RIGHT.
     */
    public void onRightClicked() {
        AppLog.logDebug("MainChildFragment"+this.logPrefix()+" actionButtonRight");
        if (son.feedType == FeedingSide.FREE) {
            son.feedType = FeedingSide.RIGHT;
            rightPressed = true;
            startFeed();
            refreshFeedState();
            addNotification();
        } else if (son.feedType == FeedingSide.RIGHT) {
            stopFeeding();
            rightPressed = false;
            refreshFeedState();
            deleteNotification();
        }
    }

    /**
     * Refused while inactive. Otherwise it marks this child as selected so the launched screen
     * works on it, and passes the event kind's name as the KindType extra.
     */
    void openEvent(EventType kind) {
        if (!isActive) {
            AppLog.logDebug("MainChildFragment"+this.logPrefix()+" startFeatureActivity isActive false ");
            return;
        }
        isActive = false;
        DatabaseManager.getInstance(getActivity()).selectSon(son);
        Intent intent = new Intent(getActivity(), ShowFeatureDataActivity.class);
        intent.putExtra("KindType", kind.name());
        this.startActivity(intent);
    }

    /**
     * The same toggle for bottle feeding, with no pressed flag. It starts from FREE and stops only
     * when the type is BIBERON.
     */
    final void onBiberonClicked() {
        AppLog.logDebug("MainChildFragment"+this.logPrefix()+" onClickButtonBiberon");
        if (son.feedType == FeedingSide.FREE) {
            son.feedType = FeedingSide.BIBERON;
            startFeed();
            refreshFeedState();
            addNotification();
        } else if (son.feedType == FeedingSide.BIBERON) {
            stopFeeding();
            refreshFeedState();
            deleteNotification();
        }
    }

    /**
     * lastFeedTime is in seconds, as stopFeeding's multiplication by 1000 to milliseconds shows.
     * It is saved together with the feed type just set, then drives the chronometer with the clock
     * offset. Any reminder sound is silenced because the feed has begun.
     */
    private void startFeed() {
        AppLog.logDebug("MainChildFragment"+this.logPrefix()+" startFeed ");
        son.lastFeedTime = Utility.currentTimestamp();
        DatabaseManager.getInstance(context).updateSon(son);
        feedChronometer.setElapsedTime(son.lastFeedTime, Utility.getClockOffset());
        ReminderUtility.stopSound(getActivity());


    }

    /**
     * Opens the SONS event screen under the same one-launch guard.
     */
    public void onActionClicked() {
        this.openEvent(EventType.SONS);
    }

    /**
     * The default SharedPreferences are read later for the weight, height and temperature units.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AppLog.logInfo("MainChildFragment"+this.logPrefix()+" onAttach ");
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);


    }

    /**
     * Blocks further activity launches until onResume runs again.
     */
    @Override
    public void onPause() {
        AppLog.logInfo("MainChildFragment"+this.logPrefix()+" onPause");
        isActive = false;
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        AppLog.logInfo("MainChildFragment"+this.logPrefix()+" onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        AppLog.logInfo("MainChildFragment"+this.logPrefix()+" onDestroy");
        super.onDestroy();
    }

    /**
     * Replaces the in-memory model with the stored copy by id. With no child (idSon -1) the model
     * is kept as is.
     */
    public void loadSon() {
        AppLog.logInfo("MainChildFragment"+this.logPrefix()+" load ");
        if(son.idSon!=-1)
            son = DatabaseManager.getInstance(getActivity()).getSon(son.idSon);
    }

    /**
     * Panel visibility comes first, then each panel. updateDividerVisibility runs after the
     * temperature and medicine refreshes because it reads their results. refreshLastFeed runs only
     * in FREE, since during a feed lastFeedTime holds the start time and would be overwritten.
     * Reminders are reconciled only when they are enabled and feeding or medicine is tracked.
     */
    public void showContent() {
        AppLog.logInfo("MainChildFragment"+this.logPrefix()+" show ");
        this.updatePreferenceVisibility();
        this.updateAge();
        this.refreshFeedState();
        this.refreshWeightAndHeight();
        this.refreshTemperature();
        this.refreshMedicineList();
        updateDividerVisibility();
        if (this.son.feedType == FeedingSide.FREE) {
            refreshLastFeed();
        }
        if(feedChronometer!=null)
            feedChronometer.setElapsedTime(son.lastFeedTime,Utility.getClockOffset());
        if ((AppState.getReminderState())&&(son.feedActivity||son.medicineActivity)) {
            checkReminders();

        }

    }

    /**
     * Reconciles stored reminders with the child's settings. cleanupReminders runs first, then
     * reminders and cures are fetched. Each CURE reminder removes its matching cure from cdml,
     * leaving only cures without a reminder. For example, with cures A and B and reminders FEED
     * and CURE(A), feedReminder becomes FEED, cdml ends as [B], and one CURE reminder is created
     * for B.
     */
    private void checkReminders()
    {

        DatabaseManager.getInstance(context).cleanupReminders();
        // Starting at true when feeding is not tracked means no FEED reminder is adopted or
        // created.
        boolean addReminder = !son.feedActivity;
        reminderList = DatabaseManager.getInstance(getActivity()).getReminders(son.idSon);
        AppLog.logDebug("MainChildFragment checkReminder ");
        List<CuresDataModel> cdml = DatabaseManager.getInstance(context).getCures(son.idSon, false);
        feedReminder = null;

        if (reminderList != null) {
            for ( ReminderDataModel rdm : (List<ReminderDataModel>) reminderList) {
                AppLog.logDebug("MainChildFragment checkReminder "+rdm.toString());
                // Only the first FEED reminder is adopted, because addReminder flips to true after
                // it.
                if ((!addReminder)&&(rdm.remindType==ItemType.FEED)){
                    feedReminder=rdm;
                    addReminder = true;
                } else if   ((cdml!=null) && (rdm.remindType==ItemType.CURE)){
                    for ( CuresDataModel cdm : cdml
                            ) {
                        AppLog.logDebug("MainChildFragment checkReminder cdm "+cdm.toString());
                        if (cdm.idCure.equals(rdm.idCure)) {
                            // Breaking right after the removal ends the loop, so the list is not
                            // iterated again after it was modified.
                            cdml.remove(cdm);
                            AppLog.logDebug("MainChildFragment checkReminder cdm removed ");
                            break;
                        }

                    }
                }

            }
        } else {
            AppLog.logDebug("MainChildFragment checkReminder reminderList null ");
        }
        // When feeding is tracked but no FEED reminder exists, one is created.
        if ((!addReminder) && (son.feedActivity) )
        {
            AppLog.logDebug("MainChildFragment checkReminder create Feed reminder?");
            createReminder(ItemType.FEED,null);
        }
        // Each cure still without a reminder gets one. The loop that closes CLOSED reminders and
        // replaces the alarms of the others runs only when no cure reminder had to be created
        // here.
        if ((cdml != null) && (cdml.size()>0) && (son.medicineActivity)){
            for (CuresDataModel cdm : cdml
                    ) {
                AppLog.logDebug("MainChildFragment checkReminder create Cure reminder ? [" + cdm + "]");
                createReminder(ItemType.CURE, cdm);
            }
        } else if (reminderList != null) {
            for (ReminderDataModel rdm : (List<ReminderDataModel>) reminderList){
                if  (rdm.status == ReminderStatus.CLOSED) {
                    ReminderUtility.closeReminder(context,rdm,alarmReceiver);
                } else {
                    alarmReceiver.replaceAlarm(context,rdm);
                }
            }
        }
    }

    /**
     * Builds a reminder for this child through ReminderUtility. idCure is -1 for a feed reminder
     * and the cure's id otherwise. It is saved and son is updated. A FEED reminder is also kept in
     * feedReminder so stopFeeding can activate it.
     */
    private void createReminder(ItemType itemType,CuresDataModel cdm)

    {
        ReminderDataModel rdm = ReminderUtility.createReminder(itemType,false,son.idSon);
        if (cdm == null)
            rdm.idCure=-1L;
        else
            rdm.idCure=cdm.idCure;
        DatabaseManager.getInstance(context).saveReminder(rdm);
        DatabaseManager.getInstance(getActivity()).updateSon(son);
        if (itemType == ItemType.FEED) {
            this.feedReminder = rdm;
        }
        AppLog.logInfo("MainChildFragment createReminder "+rdm.toString());

    }

    /**
     * The divider shows only when the temperature panel is visible and the medicine list has at
     * least one child view. It is left untouched when either layout is missing.
     */
    final void updateDividerVisibility() {
        if (this.temperatureLayout != null && this.medicineListLayout != null) {
            if (temperatureLayout.getVisibility() == View.VISIBLE && this.medicineListLayout.getChildCount() > 0) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Casts the host to FragmentCallbacks, which throws ClassCastException if the activity does
     * not implement it. onSonSelected is passed the feeding child.
     */
    private void addNotification() {
        AppLog.logDebug("MainChildFragment"+this.logPrefix()+" addNotification id_son "+son.idSon);
        ((FragmentCallbacks)getActivity()).onSonSelected(son);
    }

    /**
     * Tells the host through onSonChanged that the feed has ended.
     */
    private void deleteNotification() {
        AppLog.logDebug("MainChildFragment"+this.logPrefix()+" deleteNotification");
        ((FragmentCallbacks)getActivity()).onSonChanged(son);


    }

    /**
     * The elapsed time is taken first so later work does not lengthen it. For a running feed, the
     * record's date and time come from the start time in seconds times 1000 and the duration is in
     * seconds. For example, a start at 1000 s and a stop at 1900 s store 900. Quantity is 0 and
     * the id null. The type returns to FREE and is saved in every case.
     */
    private void stopFeeding() {
        long elapsedSeconds = Utility.elapsedSince(son.lastFeedTime);
        FeedingSide feedType = son.feedType;
        if (feedType != FeedingSide.FREE) {

            FeedsDataModel feed = new FeedsDataModel();
            feed.idSon = son.idSon;
            feed.dateFeed.setFromMillis(son.lastFeedTime  * 1000L);
            feed.timeFeed.setFromMillis(son.lastFeedTime  * 1000L);
            Duration feedDuration = new Duration();
            feedDuration.setFromSeconds(elapsedSeconds);
            feed.durationFeed = feedDuration.toSeconds();
            feed.feedType = feedType;
            feed.quantityFeed = 0L;
            feed.idFeed = null;
            this.lastInsertedFeed = DatabaseManager.getInstance(this.context).insertFeed(feed);
            showLastFeedDialog();
            // The feed reminder is activated again and its next time shown, but only when
            // reminders are enabled and feeding is tracked.
            if ((AppState.getReminderState())&&(son.feedActivity)) {
                ReminderUtility.activateReminder(getActivity(), feedReminder, alarmReceiver);
                Utility.showNextReminderToast(getActivity(), feedReminder, son,"");
            }
        }
        son.feedType = FeedingSide.FREE;
        DatabaseManager.getInstance(this.context).updateSon(son);
    }

    /**
     * GONE frees the view's space, unlike INVISIBLE. Null views from the other layout are skipped.
     */
    private void setViewVisible(boolean visible, View v) {
        if (v != null) {
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Each per-child tracking flag shows or hides its buttons and panels. The reminder button also
     * needs the app-wide reminder state together with medicine or feed tracking.
     */
    private void updatePreferenceVisibility() {
        AppLog.logDebug("MainChildFragment"+this.logPrefix()+" preferenceAnalize ");
        this.setViewVisible(son.diaperActivity, diaperButton);
        this.setViewVisible(son.weightActivity, balanceButton);
        this.setViewVisible(son.weightActivity, weightView);
        this.setViewVisible(son.heightActivity, heightButton);
        this.setViewVisible(son.heightActivity, heightView);
        this.setViewVisible(son.feedActivity, feedButtonLayout);
        this.setViewVisible(son.feedActivity, feedChronometer);
        this.setViewVisible(son.feedActivity, feedButton);
        this.setViewVisible(son.feedActivity, dailyReportButton);
        this.setViewVisible(son.medicineActivity, medicineButton);
        this.setViewVisible(son.medicineActivity, this.medicineListLayout);
        this.setViewVisible(son.termometerActivity, this.temperatureButton);
        this.setViewVisible(son.termometerActivity, this.temperatureLayout);
        this.setViewVisible(AppState.getReminderState() && (son.medicineActivity|| son.feedActivity), reminderButton);
    }

    /**
     * Shows the dialog for the feed just saved, then clears the field so a later call cannot reuse
     * it.
     */
    public void showLastFeedDialog() {
        if (lastInsertedFeed == null) {
            AppLog.logDebug("MainChildFragment"+this.logPrefix()+" getQuantityFeed invalid lastFeedInsertId ");
        }
        new FeedDialogBuilder(getActivity()).showFeedDialog(this.lastInsertedFeed);
        lastInsertedFeed = null;
    }


    /**
     * Runs only when attached, since getAge reads string resources, and only for a real child. An
     * empty result from getAge means no whole day has passed, so the greeting replaces the age.
     */
    private void updateAge() {
        if(isAdded()) {
            if((!son.idSon.equals(-1L))) {
                String age = getAge(son.birthDate);
                if (!age.equals("")) {
                    ageView.setTitle(R.string.age);
                    ageView.setValue(age);
                } else {
                    ageView.setTitle(R.string.greetings_born_today);
                    ageView.setValue("");
                }


            }
        }
    }

    /**
     * Resets lastFeedTime to 0 first, so a child with no complete stored feed ends at 0. Otherwise
     * it becomes the timestamp built from the latest feed's date and time.
     */
    private void refreshLastFeed() {
        son.lastFeedTime=0L;
        FeedsDataModel lastFeed = DatabaseManager.getInstance(context)
                .getLastFeed(son.idSon);
        if ((lastFeed!= null) && (lastFeed.dateFeed !=null)&& (lastFeed.timeFeed!=null))
            son.lastFeedTime = Utility.timestampOf(lastFeed.dateFeed, lastFeed.timeFeed);

        AppLog.logDebug("MainChildFragment"+this.logPrefix()+" refreshLastFeed "+son.lastFeedTime);
    }



    /**
     * Rebuilds the list on every call: the old rows are cleared, each active cure is wrapped in a
     * CureActiveItem with today's stats, and the adapter's views are added with separators between
     * them. With three cures the children are cure, separator, cure, separator, cure, so cure i
     * sits at index 2i, the layout onCompleteCure relies on. A null cure list leaves the layout
     * empty.
     */
    public void refreshMedicineList() {
        AppLog.logDebug("MainChildFragment"+this.logPrefix()+" refreshMedicineList ");
        if (this.medicineListLayout != null) {
            this.medicineListLayout.removeAllViewsInLayout();
            if ((son.idSon != -1) && (son.medicineActivity)) {
                List<CuresDataModel> activeCures = DatabaseManager.getInstance(context)
                        .getActiveCures(son.idSon);
                if (activeCures != null) {
                    String today = Utility.todayDateString();
                    View sep;
                    List<CureActiveItem> activeItems = new ArrayList<CureActiveItem>();

                    for (CuresDataModel curesDataModel : activeCures) {
                        CureActiveItem activeItem = new CureActiveItem(curesDataModel);
                        activeItem.refreshStats(son.idSon, context, today, this.cureStatusNames);
                        activeItems.add(activeItem);
                    }
                    cureAdapter = new CureAdapter(this.context, activeItems, this,AppState.getReminderState());
                    int size = this.cureAdapter.getCount();
                    this.medicineListLayout.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
                    for (int i = 0; i < size; i++) {
                        View cureView = cureAdapter.getView(i, null, null);
                        this.medicineListLayout.addView(cureView);
                        // Separator line between consecutive cures
                        if (i != size - 1) {
                            sep = new View(getActivity());
                            // Each separator is one pixel high with 5-pixel margins, coloured with
                            // R.color.primary.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                            params.setMargins(5, 5, 5, 5);
                            sep.setLayoutParams(params);
                            sep.setBackgroundColor(getResources().getColor(R.color.primary));
                            this.medicineListLayout.addView(sep);
                        }

                    }
                }
            } else {
                this.medicineListLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * DateValue months count from 1 and Calendar months from 0, hence the minus one. Each field is
     * subtracted, then borrowed from the next. For example, birth day 20, today day 5, a month
     * difference of 2 and a birth month of 31 days give a day difference of -15+31=16 and a month
     * difference of 1. Parts that come to zero are omitted, so all zeros give an empty string.
     */
    public String getAge(DateValue birthDate) {
        AppLog.logDebug("MainChildFragment"+this.logPrefix()+" getAge birth "+birthDate.format());
        Calendar today = Calendar.getInstance();
        Calendar birthday = Calendar.getInstance();
        birthday.set(birthDate.year,birthDate.month-1,birthDate.day);
        Date birth = birthday.getTime();
        Date now = today.getTime();

        GregorianCalendar birthCalendar = new GregorianCalendar();
        birthCalendar.setTimeInMillis(birth.getTime());
        GregorianCalendar todayCalendar = new GregorianCalendar();
        todayCalendar.setTimeInMillis(now.getTime());
        int diffYear = todayCalendar.get(Calendar.YEAR) - birthCalendar.get(Calendar.YEAR);
        int diffMonth = todayCalendar.get(Calendar.MONTH) - birthCalendar.get(Calendar.MONTH);
        int diffDay = todayCalendar.get(Calendar.DAY_OF_MONTH) - birthCalendar.get(Calendar.DAY_OF_MONTH);
        if (diffDay < 0) {
            diffMonth--;
            diffDay = diffDay + birthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        if (diffMonth < 0) {
            diffYear--;
            diffMonth += 12;
        }
        String result = "";
        if (diffYear == 1)
            result += diffYear + getString(R.string.age_year);
        else if (diffYear > 0)
            result += diffYear + getString(R.string.age_years);
        if (diffMonth == 1)
            result += diffMonth + " " + getString(R.string.age_month) + " ";
        else if (diffMonth > 0)
            result += diffMonth + " " + getString(R.string.age_months) + " ";
        if (diffDay == 1)
            result += diffDay + " " + getString(R.string.age_day) + " ";
        else if (diffDay > 0)
            result += diffDay + " " + getString(R.string.age_days) + " ";
        return result;
    }

    /**
     * For a child, the weight is the last stored value plus the weight_unit preference. The height
     * shows "-" when the last stored value is 0, otherwise the value plus height_unit. With no
     * child both values are empty.
     */
    private void refreshWeightAndHeight() {
            String weightString = "";
            String heightString = "";
            if ((son.idSon != -1)) {
                weightString = DatabaseManager.getInstance(context).getLastWeight(son.idSon) + " " + preferences.getString("weight_unit", "");
                double rawHeight = DatabaseManager.getInstance(context)
                        .getLastHeight(son.idSon);
                String heightUnit = preferences.getString("height_unit", "");
                heightString = rawHeight == 0 ? "-" : rawHeight + " " + heightUnit;
            }
            if (weightView != null) {
                weightView.setValue(weightString);
            }
            if (heightView != null)
                heightView.setValue(heightString);

    }


    
    /**
     * Looks for a reading taken in the last two days (2*24*60*60 = 172800 seconds). The panel
     * shows only when that reading is strictly above 37.0 with the centigrade unit preference, or
     * above 98.6 otherwise. For example, 37.5 °C shows with the time since the reading, while
     * exactly 37.0 hides the panel. No reading also hides it.
     */
    public void refreshTemperature() {

            if (!son.termometerActivity) {
                if(temperatureLayout!=null)

                    temperatureLayout.setVisibility(View.GONE);
            } else {
                TemperaturesDataModel hotTemp = new TemperaturesDataModel();
                if ((son.idSon != -1)  ) {
                    long lowerBound = Utility.currentTimestamp() - (2 * 24 * 60 * 60);
                    hotTemp = DatabaseManager.getInstance(context)
                            .getTemperature(son.idSon, lowerBound);
                    if (hotTemp == null) {
                        AppLog.logWarning("MainChildFragment"+this.logPrefix()+" refreshTemperature no data ");
                        temperatureLayout.setVisibility(View.GONE);
                        return;
                    } else {
                        double temperatureLimit;
                        String temperatureUnit = preferences.getString("temperature_unit", "");
                        if (temperatureUnit.equals(context.getString(R.string.temperature_centigrade))) {
                            temperatureLimit = 37.0d;
                        } else {
                            temperatureLimit = 98.6d;
                        }
                        AppLog.logWarning("MainChildFragment"+this.logPrefix()+" refreshTemperature temperatureLimit "+temperatureLimit+" "+hotTemp.toString());
                        if (hotTemp.temperature > temperatureLimit) {
                            String temperatureString = hotTemp.temperature + " " + temperatureUnit;
                            temperatureLayout.setVisibility(View.VISIBLE);
                            if (temperatureView != null)
                                temperatureView.setValue(temperatureString);
                            if (temperatureChronometer != null && hotTemp != null) {
                                temperatureChronometer.setElapsedTime(hotTemp.timestamp,Utility.getClockOffset());
                            }
                        } else {
                            temperatureLayout.setVisibility(View.GONE);
                        }
                    }

                } else {
                    temperatureLayout.setVisibility(View.GONE);
                }
            }
    }


    /**
     * The adapter position is read before the cure is marked COMPLETED and closed in the database.
     * The row is collapsed in place rather than the list being rebuilt. For example, position 1
     * animates child index 2.
     */
    @Override
    public void onCompleteCure(CureActiveItem activeItem) {

        AppLog.logDebug("MainChildFragment"+this.logPrefix()+" cureCompleted  "+activeItem.toString());
        int pos = cureAdapter.getPosition(activeItem);
        DatabaseManager.getInstance(context).setCureStatus(activeItem.idCure, ItemStatus.COMPLETED);
        DatabaseManager.getInstance(context).closeCure(activeItem.idSon,activeItem.idCure);
        // Cure views alternate with separators, hence the doubled index
        medicineListLayout.getChildAt(pos*2).startAnimation(collapseAnimation);

    }

    /**
     * Silences any reminder sound, then asks for confirmation in a dialog titled with the cure
     * name. Only the confirm button acts, through MedicineTakingConfirmListener with the cure's id
     * and name.
     */
    @Override
    public void onMarkTaken(CureActiveItem activeItem) {
        ReminderUtility.stopSound(getActivity());
        long cureId = activeItem.idCure;
        String cureName = activeItem.cureName;

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                context
                ,R.style.AppCompatAlertDialogStyle
        );
        dialogBuilder.setTitle(cureName+" - "+getString(R.string.mark_medicine_taken));
        dialogBuilder.setPositiveButton(
                R.string.global_confirm,
                new MedicineTakingConfirmListener(this,cureId,cureName)
        ).setNegativeButton(
                R.string.global_cancel,
                null
        );
        dialogBuilder.show();
    }
    @Override
    public void onOpenIntakes(CureActiveItem activeItem) {
        // Same one-launch guard as openEvent. The cure id and name travel with the
        // intent.
        if (!isActive) {
            AppLog.logDebug("MainChildFragment"+this.logPrefix()+" startFeatureActivity isActive false ");
            return;
        }
        isActive = false;
        DatabaseManager.getInstance(getActivity()).selectSon(son);
        Intent intent = new Intent(getActivity(), ShowFeatureDataActivity.class);
        intent.putExtra("id_cure",activeItem.idCure);
        intent.putExtra("medicine",activeItem.cureName);
        intent.putExtra("KindType", EventType.MEDICINE_INTAKE.name());
        this.startActivity(intent);
    }
    /**
     * Works only while reminders are enabled. The cure's reminder is looked up, given this cure's
     * id and saved before the editor starts, so EditActivity can load it in MOD mode by
     * id_selected.
     */
    @Override
    public void onEditReminder(CureActiveItem activeItem) {
        if (AppState.getReminderState()) {
            Intent intent = new Intent(getActivity(), EditActivity.class);
            intent.putExtra("ActionType", ActionType.MOD.name());
            intent.putExtra("KindType", EventType.REMINDER.name());
            ReminderDataModel rdm = DatabaseManager.getInstance(getActivity()).findCureReminder(activeItem.idSon,activeItem.idCure);
            rdm.idCure=activeItem.idCure;
            DatabaseManager.getInstance(getActivity()).saveReminder(rdm);
            intent.putExtra("id_selected", rdm.idReminder);
            this.startActivity(intent);
        }

    }
}
