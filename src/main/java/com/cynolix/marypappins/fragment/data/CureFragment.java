/*
 * Lists a son's cures in the list view set up by FeatureDataFragment and keeps cure reminders in
 * step with which cures are active. loadData reads cures, either active only or all depending on
 * the showAll menu filter. It wraps each cure in a CureActiveItem with refreshed stats, hands the
 * items to a CureAdapter, and then runs checkReminders. checkReminders deletes cure reminders
 * whose cure is no longer active and creates reminders for active cures that lack one. As the
 * CureActiveItemCallback, the fragment reacts to row actions: completing a cure updates the
 * database and plays a collapse animation, marking a cure taken shows a confirm dialog, and the
 * other actions open edit or detail activities through intent extras.
 */
package com.cynolix.marypappins.fragment.data;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.cynolix.marypappins.EditActivity;
import com.cynolix.marypappins.R;
import com.cynolix.marypappins.ShowFeatureDataActivity;
import com.cynolix.marypappins.adapter.CureAdapter;
import com.cynolix.marypappins.callback.CureActiveItemCallback;
import com.cynolix.marypappins.db.DatabaseManager;
import com.cynolix.marypappins.db.model.CuresDataModel;
import com.cynolix.marypappins.db.model.ReminderDataModel;
import com.cynolix.marypappins.enums.EventType;
import com.cynolix.marypappins.enums.ItemStatus;
import com.cynolix.marypappins.enums.ItemType;
import com.cynolix.marypappins.fragment.edit.ActionType;
import com.cynolix.marypappins.item.CureActiveItem;
import com.cynolix.marypappins.receiver.AlarmReminderReceiver;
import com.cynolix.marypappins.util.AppLog;
import com.cynolix.marypappins.util.AppState;
import com.cynolix.marypappins.util.ReminderUtility;
import com.cynolix.marypappins.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class CureFragment extends FeatureDataFragment implements CureActiveItemCallback
{


    /**
     * Filter flag passed straight to getCures: false loads only active cures, true loads all of
     * them; the menu check marks mirror it.
     */
    private Boolean showAll;
    /**
     * Recreated on every loadData; onCompleteCure looks up an item's row position in it.
     */
    private CureAdapter adapter;

    /**
     * Filled from the database for this son at the start of each checkReminders call.
     */
    List<ReminderDataModel> reminders;
    /**
     * Status labels from R.array.cure_status; the field is null until createView runs, and each
     * CureActiveItem's refreshStats receives it.
     */
    private String[] statusNames  = null;

    AlarmReminderReceiver reminderReceiver = new AlarmReminderReceiver();
    private Animation collapseAnimation;

    public CureFragment()
    {
        // Starts in active-only mode.
        showAll = false;

        // Keeps the width at 1 and scales the height from 1 to 0, so a row folds up vertically
        // over 600 ms; its end listener receives this fragment.
        collapseAnimation = new ScaleAnimation(1f, 1f, 1f, 0f);
        collapseAnimation.setDuration(600);

        // set animation listener
        collapseAnimation.setAnimationListener(new AnimationEndListener(this));
    }

    @Override
    protected View createView(final LayoutInflater inflater, final FrameLayout container)
    {


        View rootView = createListView(inflater,container);

        // son must already be set when the view is built, since its name is appended to the title.
        titleView.setText(getString(R.string.cure_data_title) + son.name);

        // Row taps go to CureItemClickListener, which receives this fragment.
        listView.setOnItemClickListener(new CureItemClickListener(this));


        statusNames = getResources().getStringArray(R.array.cure_status);

        return rootView;
    }

    /**
     * Opens EditActivity in modify mode for a cure, passing the cure id as id_selected.
     */
    void openEditCure(CuresDataModel cureToEdit)
    {
        Intent intent = new Intent(getActivity(), EditActivity.class);
        intent.putExtra("ActionType", ActionType.MOD.name());
        intent.putExtra("KindType", EventType.CURE.name());
        intent.putExtra("id_selected", cureToEdit.idCure);
        startActivity(intent);
    }

    @Override
    protected void onAddClicked()
    {
        // Uses the same extras as openEditCure but with ActionType.NEW and no id, so no existing
        // record is named.
        Intent intent = new Intent(getActivity(),EditActivity.class);
        intent.putExtra("ActionType", ActionType.NEW.name());
        intent.putExtra("KindType", EventType.CURE.name());
        startActivity(intent);
    }

    @Override
    protected void loadData()
    {
        List<CuresDataModel> listCureModels = DatabaseManager.getInstance(getActivity()).getCures(son.idSon,showAll);

        // A toast naming the current filter is shown on every load, including the first.
        if(showAll)
            Toast.makeText(getActivity(),getString(R.string.action_show_all),Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(getActivity(),getString(R.string.action_show_active),Toast.LENGTH_SHORT).show();

        // When the query yields null, the adapter stays as it was and reminders are not checked.
        if(listCureModels != null)
        {
            List<CureActiveItem> listCuresActive = new ArrayList<>();
            // Computed once, so every item's stats are refreshed against the same date string.
            String today = Utility.todayDateString();
            for(CuresDataModel model : listCureModels)
            {
                CureActiveItem item = new CureActiveItem(model);
                AppLog.logVerbose("CureFeatureDataFragment show " + item.toString());
                item.refreshStats(son.idSon, context,today, statusNames);
                listCuresActive.add(item);
            }

            if(listCuresActive != null)
            {
                AppLog.logVerbose("CureFeatureDataFragment show ok");

                // The adapter receives the reminder feature state as read at load time.
                adapter = new CureAdapter(getActivity(), listCuresActive,this, AppState.getReminderState());
                listView.setAdapter(adapter);
            }

            // Runs after the list is set, on every load, whichever filter is chosen.
            checkReminders();
        }

    }

    /**
     * When loading the list, create the missing reminders of the active cures and delete the reminders of cures that are no longer active
     */
    private void checkReminders()
    {
        reminders = DatabaseManager.getInstance(getActivity()).getReminders(son.idSon);
        AppLog.logInfo("CureFeatureDataFragment checkReminder ");

        //get the list of the active medicine, to create reminders
        List<CuresDataModel> curesActive = DatabaseManager.getInstance(context).getCures(son.idSon,true);

        List<CuresDataModel> toCreate = new ArrayList<>();
        List<ReminderDataModel> toDelete = new ArrayList<>();

        //delete all the reminders that do not exist anymore

        //for each existing reminder
        if(reminders != null) {
            for (ReminderDataModel reminder : reminders) {

                AppLog.logDebug("CureFeatureDataFragment checkReminder to delete " + reminder.toString());
                boolean found = false;

                if(curesActive != null) {
                    // Only cure reminders can be deleted here; reminders of other types are never
                    // added to toDelete.
                    if (reminder.remindType == ItemType.CURE)
                    {
                        for (CuresDataModel model : curesActive)
                        {
                            AppLog.logDebug("CureFeatureDataFragment checkReminder to delete "+model.toString());
                            //if one active medicine has the same id of the reminder , we do not have to delete it
                            if (model.idCure.equals(reminder.idCure) && model.status == ItemStatus.ACTIVE) {
                                found = true;
                                break;
                            }
                        }
                        AppLog.logDebug("CureFeatureDataFragment checkReminder to delete found " + found);

                        // For instance, a cure reminder with idCure 7 is deleted once cure 7 is
                        // completed or no longer returned by the query.
                        if(!found)
                        {
                            toDelete.add(reminder);
                        }
                    }
                }
            }
        }
        //now, look in the active medicine what we have not in the reminders list
        if(curesActive != null)
        {
            for(CuresDataModel model : curesActive)
            {
                // Cures that are not active never get a reminder created.
                if(model.status == ItemStatus.ACTIVE)
                {//active item
                    AppLog.logDebug("CureFeatureDataFragment checkReminder to create "+model.toString());
                    boolean found = false;

                    // The match compares idCure only and does not check the reminder's type.
                    for (ReminderDataModel reminder : reminders)
                    {
                        if (model.idCure.equals(reminder.idCure)) {
                            found = true;
                            break;
                        }
                    }
                    AppLog.logDebug("CureFeatureDataFragment checkReminder to create found " + !found );

                    // Each active cure without a reminder is queued once, so a cure that already
                    // has a reminder gets no second one.
                    if(!found)
                        toCreate.add(model);
                }
            }
        }

        //create the missing reminders of the active medicine, if any
        if(toCreate != null && toCreate.size() > 0)
        {
            for(CuresDataModel cure : toCreate)
            {
                AppLog.logDebug("CureFeatureDataFragment checkReminder create Cure reminder " + cure.toString());
                createReminder(ItemType.CURE,cure);
            }
        }

        //delete the reminders of the non active medicine, if any
        NotificationManager   notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

        // Besides removing the database row, this cancels any notification posted under the
        // reminder id narrowed to int, so an alert for a closed cure disappears too.
        for(ReminderDataModel reminder : toDelete)
        {
            AppLog.logDebug("CureFeatureDataFragment checkReminder delete Cure reminder " + reminder.toString());
            DatabaseManager.getInstance(getActivity()).deleteReminder(reminder.idReminder);
            notificationManager.cancel(reminder.idReminder.intValue());
        }
    }

    /**
     * Builds a reminder for this son through ReminderUtility.createReminder with false as its
     * second argument, links it to the cure and then saves it.
     */
    private void createReminder(ItemType type,CuresDataModel item)
    {

        // A null item gets idCure -1, which ties the reminder to no cure.
        ReminderDataModel reminder = ReminderUtility.createReminder(type,false,son.idSon);
        if( item == null ) {
            reminder.idCure = -1L;
        }
        else {
            reminder.idCure = item.idCure;
        }

        DatabaseManager.getInstance(context).saveReminder(reminder);

        AppLog.logInfo("CureFeatureDataFragment createReminder " + reminder.toString());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        AppLog.logInfo("CureFeatureDataFragment onCreateOptionsMenu ");
        // Both the medicine menu and the active/all filter menu are inflated into the same menu
        // before the superclass adds its own items.
        inflater.inflate(R.menu.cure_medicine, menu);
        inflater.inflate(R.menu.filter_active, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        AppLog.logInfo("CureFeatureDataFragment onPrepareOptionsMenu ");
        // The two filter items are checked opposite each other, so the menu shows the current
        // showAll value.
        menu.findItem(R.id.action_filter_show_all).setChecked(showAll);
        menu.findItem(R.id.action_filter_show_active).setChecked(!showAll);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The superclass sees the item first; its result is what gets returned, except in the
        // manage-medicine case, which sets it to true.
        boolean handled = super.onOptionsItemSelected(item);

        switch (item.getItemId())
        {
            case R.id.action_filter_show_active:
                item.setChecked(item.isChecked());
                // Reloads only when the filter actually changes, so choosing the filter already in
                // use does no database work.
                if(showAll)
                {
                    showAll = false;
                    loadData();
                }
                break;
            case R.id.action_filter_show_all:
                item.setChecked(item.isChecked());
                if(!showAll)
                {
                    showAll = true;
                    loadData();
                }
                break;
            case  R.id.action_manage_medicine:
                // Opens the medicine list through ShowFeatureDataActivity with KindType MEDICINE.
                Intent intent = new Intent(getActivity(),ShowFeatureDataActivity.class);
                intent.putExtra("KindType", EventType.MEDICINE.name());
                startActivity(intent);
                handled = true;
                break;
            default:
                break;
        }

        return handled;
    }

    @Override
    public void onCompleteCure(CureActiveItem item)
    {
        // The row position is read from the adapter before the database is changed.
        int position = adapter.getPosition(item);
        DatabaseManager.getInstance(context).setCureStatus(item.idCure.longValue(),ItemStatus.COMPLETED);

        // closeCure receives the son and cure ids after the cure's status has been set to
        // COMPLETED.
        DatabaseManager.getInstance(context).closeCure(son.idSon,item.idCure);

        // getChildAt takes an index among the visible rows, so the adapter position is offset by
        // the first visible position; e.g. item 12 with row 10 at the top is child 2.
        listView.getChildAt(position - listView.getFirstVisiblePosition()).startAnimation(collapseAnimation);
    }

    @Override
    public void onMarkTaken(CureActiveItem item)
    {
        final long cureId = item.idCure;
        final String cureName = item.cureName;
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.mark_medicine_taken).
                setMessage(cureName);

        // Confirm passes this fragment, the cure id and the cure name to
        // DeleteConfirmClickListener; cancel has no listener, so it only dismisses the dialog.
        builder.setPositiveButton(R.string.global_confirm, new DeleteConfirmClickListener(this,cureId,cureName))
                .setNegativeButton(R.string.global_cancel, null);
        builder.show();


    }

    @Override
    public void onOpenIntakes(CureActiveItem item)
    {
        // The intakes screen receives the cure id and the medicine name as extras, along with
        // KindType MEDICINE_INTAKE.
        Intent intent = new Intent(context, ShowFeatureDataActivity.class);
        intent.putExtra("id_cure",item.idCure);
        intent.putExtra("medicine",item.cureName);
        intent.putExtra("KindType", EventType.MEDICINE_INTAKE.name());
        startActivity(intent);
    }

    @Override
    public void onEditReminder(CureActiveItem item)
    {
        Intent intent = new Intent(getActivity(), EditActivity.class);
        intent.putExtra("ActionType", ActionType.MOD.name());
        intent.putExtra("KindType", EventType.REMINDER.name());
        // The reminder is expected to exist for this item type and id; its idCure is set to the
        // cure id and saved before the editor opens it by id.
        ReminderDataModel reminder = DatabaseManager.getInstance(getActivity()).getReminder(ItemType.CURE,item.idCure);
        reminder.idCure = item.idCure;
        DatabaseManager.getInstance(getActivity()).saveReminder(reminder);
        // The editor receives the reminder's own id, not the cure id.
        intent.putExtra("id_selected", reminder.idReminder);
        startActivity(intent);
    }
}
