package com.cynolix.marypappins.adapter;

import android.view.View;

import com.cynolix.marypappins.item.CureActiveItem;

/**
 * Forwards a tap to the callback's onCompleteCure with the item bound at creation.
 */
class CureCompleteClickListener implements View.OnClickListener {

    final CureAdapter adapter;
    final CureActiveItem item;

    CureCompleteClickListener(CureAdapter adapter, CureActiveItem item)
    {
        this.adapter = adapter;
        this.item = item;
    }


    @Override
    public void onClick(View v) {
        adapter.actions.onCompleteCure(item);
    }
}
