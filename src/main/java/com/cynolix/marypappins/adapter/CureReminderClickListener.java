package com.cynolix.marypappins.adapter;

import android.view.View;

import com.cynolix.marypappins.item.CureActiveItem;

/**
 * Forwards a tap to the callback's onEditReminder with the item bound at creation.
 */
class CureReminderClickListener implements View.OnClickListener {

    final CureAdapter adapter;
    final CureActiveItem item;

    CureReminderClickListener(CureAdapter adapter, CureActiveItem item)
    {
        this.adapter = adapter;
        this.item = item;
    }


    @Override
    public void onClick(View v) {
        adapter.actions.onEditReminder(item);
    }
}
