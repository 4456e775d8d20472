/*
 * Lists one child's reminders and opens EditActivity to add or edit them. The fragment is also the
 * ReminderCallback given to its adapter. When the adapter reports a reminder, an active one opens
 * for editing. An inactive one is saved, its alarm is cancelled through the receiver created in
 * onCreate, and its notification is removed.
 */
package com.cynolix.marypappins.fragment.data;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.cynolix.marypappins.EditActivity;
import com.cynolix.marypappins.R;
import com.cynolix.marypappins.adapter.ReminderAdapter;
import com.cynolix.marypappins.callback.ReminderCallback;
import com.cynolix.marypappins.db.model.ReminderDataModel;
import com.cynolix.marypappins.db.DatabaseManager;
import com.cynolix.marypappins.enums.EventType;
import com.cynolix.marypappins.fragment.edit.ActionType;
import com.cynolix.marypappins.receiver.AlarmReminderReceiver;

import java.util.List;

public class ReminderDataFragment extends FeatureDataFragment implements ReminderCallback {

    /**
     * Created in onCreate and used only to cancel the alarm of a reminder that is now inactive.
     */
    private AlarmReminderReceiver alarmReceiver;
    ReminderAdapter adapter;
    private List<ReminderDataModel> reminders;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alarmReceiver = new AlarmReminderReceiver();
    }

    @Override
    protected View createView(LayoutInflater inflater, final FrameLayout container) {
        View view = createListView(inflater, container);
        titleView.setText(getString(R.string.reminder_data_title) + son.name);
        listView.setOnItemClickListener(new ReminderClickListener(this));

        return view;
    }

    public void editReminder(ReminderDataModel item) {
        Intent intent = new Intent(getActivity(), EditActivity.class);
        intent.putExtra("ActionType", ActionType.MOD.name());
        intent.putExtra("KindType", EventType.REMINDER.name());
        intent.putExtra("id_selected", item.idReminder);
        startActivity(intent);
    }

    @Override
    protected void onAddClicked() {
        Intent intent = new Intent(getActivity(), EditActivity.class);
        intent.putExtra("ActionType", ActionType.NEW.name());
        intent.putExtra("KindType", EventType.REMINDER.name());
        startActivity(intent);
    }

    @Override
    protected void loadData() {
        reminders = DatabaseManager.getInstance(getActivity())
                .getReminders(son.idSon);

        // Passing this as the callback lets the adapter call onReminderSelected.
        adapter = new ReminderAdapter(getActivity(), reminders, this);
        listView.setAdapter(adapter);
    }

    /**
     * Only delegates; this fragment adds no menu items of its own.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onReminderSelected(ReminderDataModel item) {
        // An active reminder opens the editor. Otherwise the reminder is persisted, its alarm
        // cancelled, the list redrawn and its notification removed, in that order.
        if (item.active) {
            editReminder(item);
        } else {
            DatabaseManager.getInstance(getContext()).saveReminder(item);
            alarmReceiver.cancelAlarm(context, item);
            // Redraws rows from the adapter's current list without querying the database again.
            adapter.notifyDataSetChanged();

            NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification id is the reminder id narrowed to an int with intValue.
            notificationManager.cancel(item.idReminder.intValue());
        }
    }

}
