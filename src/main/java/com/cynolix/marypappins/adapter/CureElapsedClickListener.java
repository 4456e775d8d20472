package com.cynolix.marypappins.adapter;

import android.view.View;

import com.cynolix.marypappins.item.CureActiveItem;

/**
 * Forwards a tap to the callback's onCompleteCure, the same action as CureCompleteClickListener.
 */
class CureElapsedClickListener implements View.OnClickListener {

    final CureAdapter adapter;
    final CureActiveItem item;

    CureElapsedClickListener(CureAdapter adapter, CureActiveItem item)
    {
        this.adapter = adapter;
        this.item = item;
    }


    @Override
    public void onClick(View v) {
        adapter.actions.onCompleteCure(item);
    }
}
