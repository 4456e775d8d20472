/*
 * Builds the list rows for reminders. Each row shows a description, a schedule summary and a
 * next-time line, plus a switch for the reminder's active flag. The switch reports changes through
 * ReminderCheckListener to the ReminderCallback. A tap anywhere on the row reaches openEditor
 * through ReminderClickListener. Rows are recycled: a ReminderViewHolder kept in the view's tag
 * avoids repeated lookups, so every bind has to overwrite all state that differs between
 * reminders.
 */
package com.cynolix.marypappins.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cynolix.marypappins.EditActivity;
import com.cynolix.marypappins.R;
import com.cynolix.marypappins.callback.ReminderCallback;
import com.cynolix.marypappins.db.DatabaseManager;
import com.cynolix.marypappins.db.model.ReminderDataModel;
import com.cynolix.marypappins.enums.EventType;
import com.cynolix.marypappins.enums.ReminderStatus;
import com.cynolix.marypappins.fragment.edit.ActionType;
import com.cynolix.marypappins.util.Utility;

import java.util.Arrays;
import java.util.List;

@SuppressLint("InflateParams")
public class ReminderAdapter extends ArrayAdapter {


    /**
     * Package-visible so ReminderCheckListener can call it after it copies a switch's checked
     * state into the reminder.
     */
    final ReminderCallback listener;

    /**
     * Each list element is later cast to ReminderDataModel in getView, so the list must hold only
     * that type.
     */
    public ReminderAdapter(Context context, List reminders, ReminderCallback listener) {
        super(context, R.layout.item_value_timestamp, reminders);

        this.listener = listener;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ReminderViewHolder holder;

        // A null convertView means there is no recycled row, so one is inflated and its holder is
        // stored as the tag. Otherwise the holder already in the tag is reused.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_reminder, null);

            holder = new ReminderViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ReminderViewHolder) convertView.getTag();
        }

        ReminderDataModel reminder = (ReminderDataModel) getItem(position);

        holder.activeCheckBox.setChecked(reminder.active);
        // The reminder is stored on the switch so the listener can tell which reminder was
        // toggled. A recycled row must get the new reminder here or it would still point at the
        // old one.
        holder.activeCheckBox.setTag(reminder);
        holder.activeCheckBox.setOnClickListener(new ReminderCheckListener(this));

        switch (reminder.remindType) {
            case FEED:
                holder.description.setText(R.string.feeds);
                break;

            case CURE:
                // The cure name is read through the DatabaseManager singleton on every bind of a
                // CURE row.
                holder.description.setText(DatabaseManager.getInstance(getContext()).getCureName(reminder));
                break;
        }

        // Inactive reminders hide the next-time line entirely and show no schedule.
        if (!reminder.active) {
            holder.nextTime.setVisibility(View.GONE);
            holder.timeDescription.setText("");
        } else {
            holder.nextTime.setVisibility(View.VISIBLE);

            switch (reminder.remindTimeType) {
                case INTERVAL:
                    holder.timeDescription.setText(String.format(getContext().getString(R.string.time_interval_format), reminder.timeInterval.describe()));

                    // A CLOSED interval reminder shows the expired text and skips the timestamp
                    // formatting below.
                    if (reminder.status == ReminderStatus.CLOSED) {
                        holder.nextTime.setText(R.string.expired);
                        break;
                    }

                    // Either -1 or Long.MAX_VALUE counts as having no next time and is shown as
                    // "-".
                    if (reminder.nextTimestamp == -1 || reminder.nextTimestamp == Long.MAX_VALUE) {
                        holder.nextTime.setText("-");
                        break;
                    }

                    // The localized prefix is joined to a relative rendering of nextTimestamp, for
                    // example prefix + formatted time.
                    holder.nextTime.setText(getContext().getString(R.string.next_remind_at) + Utility.formatRelativeTimestamp(reminder.nextTimestamp, getContext()));

                    break;

                case SCHEDULED:
                    // An empty list ends the case here, before the expired check, with no next time.
                    if (reminder.scheduledTimes.isEmpty()) {
                        holder.timeDescription.setText(R.string.no_scheduled_time);
                        holder.nextTime.setText("-");
                        break;
                    } else {

                        // times are stored joined by '#'
                        String[] timesArray = reminder.scheduledTimes.split("#");
                        // The sort works on the raw strings, so the times appear in character
                        // order of their stored form. For example, "b#a" becomes ["b", "a"] and
                        // then ["a", "b"].
                        Arrays.sort(timesArray);

                        StringBuilder builder = new StringBuilder();
                        int index = 0;
                        for (String stringTime : timesArray) {

                            builder.append(Utility.formatTimeString(stringTime, getContext()));

                            // A separator goes only between entries, so three times give "t1, t2,
                            // t3" with no trailing comma.
                            if (index != timesArray.length - 1)
                                builder.append(", ");

                            index++;
                        }

                        holder.timeDescription.setText(String.format(getContext().getString(R.string.times), builder.toString()));
                    }

                    // This case has no check for -1 or Long.MAX_VALUE, unlike INTERVAL; a
                    // non-closed scheduled reminder always gets its timestamp formatted.
                    if (reminder.status == ReminderStatus.CLOSED) {
                        holder.nextTime.setText(R.string.expired);
                        break;
                    }

                    holder.nextTime.setText(getContext().getString(R.string.next_remind_at) + Utility.formatRelativeTimestamp(reminder.nextTimestamp, getContext()));

                    break;
            }
        }


        // The row listener is rebuilt on each bind so a recycled row opens the reminder it now
        // shows.
        convertView.setOnClickListener(new ReminderClickListener(this, reminder));

        return convertView;
    }

    /**
     * The action and kind travel as enum name() strings and the reminder is found by idReminder.
     * The activity is started from the adapter's own context.
     */
    public void openEditor(ReminderDataModel model) {

        Intent intent = new Intent(getContext(), EditActivity.class);
        intent.putExtra("ActionType", ActionType.MOD.name());
        intent.putExtra("KindType", EventType.REMINDER.name());
        intent.putExtra("id_selected", model.idReminder);

        getContext().startActivity(intent);
    }
}
