/*
 * Binds each CureActiveItem to an item_cure row and picks which fields, buttons and the
 * chronometer appear from the item's id, status, elapsed days, dose counts and last signing time.
 * getView reuses a CureViewHolder kept in the row's tag and hides the complete button. It then
 * walks nested branches, and updateElapsedTime drives the chronometer and the elapsed-time title
 * and may show the complete button again. Each button and the row itself get a fresh listener that
 * holds this adapter and the item and calls into the CureActiveItemCallback given to the
 * constructor. Because rows are recycled, each branch sets the visibility of every view it depends
 * on.
 */
package com.cynolix.marypappins.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cynolix.marypappins.R;
import com.cynolix.marypappins.callback.CureActiveItemCallback;
import com.cynolix.marypappins.enums.ItemStatus;
import com.cynolix.marypappins.item.CureActiveItem;
import com.cynolix.marypappins.util.Utility;

import java.util.List;

public class CureAdapter extends ArrayAdapter {

    /**
     * Package-visible so the Cure*ClickListener classes can read it through their adapter
     * reference when a tap arrives.
     */
    CureActiveItemCallback actions;
    /**
     * Set only in the constructor, so whether active cures show a reminder button is fixed for the
     * adapter's lifetime.
     */
    private boolean reminderEnabled;

    /**
     * The items list must hold CureActiveItem objects, because getView casts each entry to that
     * type.
     */
    public CureAdapter(Context context, List items, CureActiveItemCallback actions, boolean reminderEnabled) {
        super(context, R.layout.item_cure, items);
        this.actions = actions;
        this.reminderEnabled = reminderEnabled;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row keeps the views and listeners from its last item, so everything below
        // overwrites what it needs rather than assuming defaults.
        View view = convertView;
        final CureViewHolder holder;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_cure, null);

            holder = new CureViewHolder();

            holder.signButton = (Button) view.findViewById(R.id.cureSign);
            holder.completeButton = (Button) view.findViewById(R.id.cureComplete);
            holder.reminderButton = (ImageButton) view.findViewById(R.id.reminderV);
            holder.medicineName = (TextView) view.findViewById(R.id.cureMedicineName);
            holder.timeStartTitle = (TextView) view.findViewById(R.id.cureTimeStartTitle);
            holder.timeStartValue = (TextView) view.findViewById(R.id.cureTimeStartValue);
            holder.todayDoseTitle = (TextView) view.findViewById(R.id.cureTodayDoseTitle);
            holder.todayDoseValue = (TextView) view.findViewById(R.id.cureTodayDoseValue);
            holder.remainingDayTitle = (TextView) view.findViewById(R.id.cureRemainingDayTitle);
            holder.remainingDayValue = (TextView) view.findViewById(R.id.cureRemainingDayValue);
            holder.status = (TextView) view.findViewById(R.id.cureStatus);
            holder.notes = (TextView) view.findViewById(R.id.cureNotes);
            holder.chronometer = (Chronometer) view.findViewById(R.id.cureChronometer);

            // The holder is stored on the row so later binds skip the findViewById lookups.
            view.setTag(holder);
        } else {
            holder = (CureViewHolder) view.getTag();
        }

        final CureActiveItem item = (CureActiveItem) getItem(position);

        // Kept on the holder as well as used here, and it decides whether the sign button is
        // offered.
        holder.inProgress = Utility.cureIsInProgress(item);

        // Hidden on every bind because a recycled row may still show it from another item; the
        // later branches turn it back on only where it applies.
        holder.completeButton.setVisibility(View.GONE);


        // When the sign button is hidden, its old listener is left in place but cannot be tapped.
        if(holder.inProgress) {
            holder.signButton.setOnClickListener(new CureSignClickListener(this, item));
            holder.signButton.setVisibility(View.VISIBLE);
        } else {
            holder.signButton.setVisibility(View.GONE);
        }

        // The row's view id carries the cure id narrowed to int, so the placeholder card gets id
        // -1.
        view.setId(item.idCure.intValue());

        holder.medicineName.setText(item.cureName);

        // Writes the trimmed text back into the item, so the model itself changes on every bind.
        item.notes = item.notes.trim();
        holder.notes.setText(item.notes);
        // A note is hidden when it is empty after trimming or is the literal text "null".
        holder.notes.setVisibility(item.notes.length() == 0 || item.notes.equals("null") || item.notes.equals("") ? View.GONE : View.VISIBLE);

        // an id of -1 marks the placeholder card shown when there is no cure
        if(item.idCure.longValue() == -1L) {

            holder.remainingDayTitle.setVisibility(View.GONE);
            holder.remainingDayValue.setVisibility(View.GONE);
            holder.todayDoseTitle.setVisibility(View.GONE);
            holder.todayDoseValue.setVisibility(View.GONE);
            holder.timeStartTitle.setVisibility(View.GONE);
            holder.timeStartValue.setVisibility(View.GONE);
            holder.chronometer.setVisibility(View.GONE);
            holder.status.setVisibility(View.GONE);
            holder.reminderButton.setVisibility(View.GONE);

        } else {

            // Finished, interrupted or suspended cures show only the start date and status; day
            // counts, the chronometer and the reminder are hidden.
            if (item.status == ItemStatus.COMPLETED || item.status == ItemStatus.INTERRUPTED || item.status == ItemStatus.SUSPENDED) {
                holder.remainingDayTitle.setVisibility(View.GONE);
                holder.remainingDayValue.setVisibility(View.GONE);
                holder.todayDoseTitle.setVisibility(View.GONE);
                holder.todayDoseValue.setVisibility(View.GONE);


                holder.timeStartTitle.setVisibility(View.VISIBLE);
                holder.timeStartValue.setVisibility(View.VISIBLE);
                holder.timeStartTitle.setText(R.string.cure_button_date_start);
                holder.timeStartValue.setText(item.dateStart.format(getContext()));
                holder.chronometer.setVisibility(View.GONE);
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setText(item.statusName);
                holder.reminderButton.setVisibility(View.GONE);

            } else {
                // show status
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setText(item.statusName);

                // With reminders on, the button opens the reminder editor for this item through
                // onEditReminder.
                if(reminderEnabled) {
                    holder.reminderButton.setVisibility(View.VISIBLE);
                    // connect reminder callback
                    holder.reminderButton.setOnClickListener(new CureReminderClickListener(this, item));
                } else {
                    holder.reminderButton.setVisibility(View.GONE);
                }

                // cure in progress
                if (item.elapsedDays < 0) {

                    // cure not start yet
                    holder.todayDoseTitle.setVisibility(View.GONE);
                    holder.todayDoseValue.setVisibility(View.GONE);

                    holder.remainingDayTitle.setVisibility(View.VISIBLE);
                    holder.remainingDayValue.setVisibility(View.VISIBLE);
                    holder.remainingDayTitle.setText(R.string.cure_remaining_day);

                    // Before the cure starts, only the total day count is shown, with no current
                    // day.
                    holder.remainingDayValue.setText("" + item.dayNumber);

                    // show time elapsed (chronometer)
                    holder.chronometer.setVisibility(View.VISIBLE);

                    // This may set the elapsed-time title or hide the chronometer, but the lines
                    // after it overwrite the title with the start-date label and show the start
                    // date.
                    updateElapsedTime(holder, item);

                    // These run after updateElapsedTime on purpose, so a cure that has not started
                    // always shows its start date whatever the last signing time is.
                    holder.timeStartTitle.setVisibility(View.VISIBLE);
                    holder.timeStartValue.setVisibility(View.VISIBLE);
                    holder.timeStartTitle.setText(R.string.cure_button_date_start);
                    holder.timeStartValue.setText(item.dateStart.format(getContext()));

                } else {
                    // cure started

                    // show today's doses, with the daily target when there is one
                    if (item.numberDayTaking > 0) {
                        holder.todayDoseTitle.setVisibility(View.VISIBLE);
                        holder.todayDoseValue.setVisibility(View.VISIBLE);
                        // For example, 2 doses taken against a daily target of 3 reads "2 / 3".
                        holder.todayDoseValue.setText(item.totalCount + " / " + item.numberDayTaking);

                    } else {
                        // no daily target
                        holder.todayDoseTitle.setVisibility(View.VISIBLE);
                        holder.todayDoseValue.setVisibility(View.VISIBLE);
                        // With no daily target, only the count of doses taken is shown.
                        holder.todayDoseValue.setText(item.totalCount + "");
                    }

                    // show remaining day if > 0 else dont show it
                    if (item.dayNumber > 0) {
                        holder.remainingDayTitle.setVisibility(View.VISIBLE);
                        holder.remainingDayValue.setVisibility(View.VISIBLE);

                        // For example, dayNumber 7 and elapsedDays 7 give 0, so the completed
                        // title and the complete button show instead of a day count.
                        if (item.dayNumber - item.elapsedDays > 0) {

                            // Shows elapsedDays + 1 against dayNumber. For example, elapsedDays 2
                            // and dayNumber 7 show "3 / 7".
                            long currentDay = item.elapsedDays + 1;
                            holder.remainingDayTitle.setText(R.string.cure_remaining_day);
                            holder.remainingDayValue.setText("" + currentDay + " / " + item.dayNumber);

                        } else {

                            // set up complete button
                            // complete click event
                            holder.completeButton.setOnClickListener(new CureCompleteClickListener(this, item));
                            // updateElapsedTime may later replace this listener with a
                            // CureElapsedClickListener; both call onCompleteCure, so the tap does
                            // the same thing.
                            holder.completeButton.setVisibility(View.VISIBLE);

                            holder.remainingDayTitle.setText(R.string.cure_completed_title);
                            holder.remainingDayValue.setText("");
                        }

                    } else {
                        // no day count
                        holder.remainingDayTitle.setVisibility(View.GONE);
                        holder.remainingDayValue.setVisibility(View.GONE);
                    }

                    // all of today's doses taken: hide the chronometer
                    if (item.totalCount >= item.numberDayTaking && item.numberDayTaking > 0) {
                        // For example, 3 doses taken against a target of 3 hides the chronometer
                        // and the time fields; with no target (0) this branch is never taken.
                        holder.chronometer.setVisibility(View.GONE);
                        holder.timeStartTitle.setVisibility(View.GONE);
                        holder.timeStartValue.setVisibility(View.GONE);
                    } else {
                        // update the chronometer
                        updateElapsedTime(holder, item);
                    }
                }
            }

        }


        // A tap anywhere on the row opens the intakes for this item through onOpenIntakes.
        view.setOnClickListener(new CureItemClickListener(this, item));

        return view;
    }

    /**
     * Drives the chronometer and the elapsed-time title from the timestamp held in lastCureTime.
     * A value of 0 hides all of it.
     */
    public void updateElapsedTime(CureViewHolder holder, CureActiveItem item) {

        // The value is taken in seconds: it is divided by 3600 to get hours and multiplied by 1000
        // for the chronometer base.
        long cureTimestamp = item.lastCureTime;

        // Stopped first so a recycled chronometer does not keep ticking from another item's base
        // when it is hidden or given a new base.
        holder.chronometer.stop();

        // A timestamp of 0 hides the title, the value and the chronometer.
        if (cureTimestamp == 0) {
            // this cure hasn't been signed yet, don't show elapsed time
            holder.timeStartTitle.setVisibility(View.GONE);
            holder.timeStartValue.setVisibility(View.GONE);
            holder.chronometer.setVisibility(View.GONE);

        } else {

            // hours elapsed since the timestamp
            double elapsed = Utility.elapsedSince(cureTimestamp) / 3600.0;


            // more than 7 days
            if (elapsed > 168.0) {
                // For example, 200 hours is over 168, so the chronometer is hidden, the
                // over-seven-days title shows, and the complete button is offered even if getView
                // hid it.
                holder.chronometer.setText("");
                holder.timeStartTitle.setText(R.string.cure_button_time_elapsed_major_7_days);
                holder.timeStartTitle.setVisibility(View.VISIBLE);
                holder.timeStartValue.setVisibility(View.GONE);
                holder.chronometer.setVisibility(View.GONE);

                holder.completeButton.setOnClickListener(new CureElapsedClickListener(this, item));
                holder.completeButton.setVisibility(View.VISIBLE);

            // more than 2 days
            } else if (elapsed > 48.0) {

                // For example, 100 hours falls here: the over-two-days title shows with no
                // chronometer and no complete button; exactly 168 hours also lands here, because
                // the test above is strict.
                holder.chronometer.setText("");
                holder.timeStartTitle.setText(R.string.cure_button_time_elapsed_major_2_days);
                holder.timeStartTitle.setVisibility(View.VISIBLE);
                holder.timeStartValue.setVisibility(View.GONE);
                holder.chronometer.setVisibility(View.GONE);

            } else {
                // signed, show chronometer with current elapsed time from last signature

                long base = cureTimestamp * 1000 + Utility.getClockOffset();

                // The chronometer counts up from this base, so the display starts at the time
                // since the last signing and keeps ticking while the row is visible.
                holder.chronometer.setBase(base);
                holder.chronometer.start();
                holder.timeStartTitle.setText(R.string.cure_button_time_elapsed);
                holder.timeStartTitle.setVisibility(View.VISIBLE);
                holder.timeStartValue.setVisibility(View.GONE);
                holder.chronometer.setVisibility(View.VISIBLE);

            }
        }


    }

}
