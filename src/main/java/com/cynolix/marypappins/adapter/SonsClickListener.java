/*
 * Handles a tap on a son row: it passes the son bound at creation to the adapter's
 * SonsCallback.onSonsSelected.
 */
package com.cynolix.marypappins.adapter;

import android.view.View;

import com.cynolix.marypappins.db.model.SonsDataModel;

class SonsClickListener implements View.OnClickListener {

    final SonsAdapter adapter;
    final SonsDataModel model;

    SonsClickListener(SonsAdapter adapter, SonsDataModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {

        adapter.callback.onSonsSelected(model);

    }

}
