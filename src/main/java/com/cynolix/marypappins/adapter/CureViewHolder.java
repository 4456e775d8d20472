package com.cynolix.marypappins.adapter;

import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Caches the item_cure views of a cure row; inProgress is the state the row was last bound with.
 */
class CureViewHolder {
    Button signButton;
    Button completeButton;
    ImageButton reminderButton;
    TextView medicineName;
    TextView timeStartTitle;
    TextView timeStartValue;
    TextView todayDoseTitle;
    TextView todayDoseValue;
    TextView remainingDayTitle;
    TextView remainingDayValue;
    TextView status;
    TextView notes;
    Chronometer chronometer;
    boolean inProgress;
}
