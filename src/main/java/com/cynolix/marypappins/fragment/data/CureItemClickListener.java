/*
 * Opens the cure editor for a tapped row by taking that row's item from the adapter view and
 * passing it to CureFragment.openEditCure.
 */
package com.cynolix.marypappins.fragment.data;

import android.view.View;
import android.widget.AdapterView;

import com.cynolix.marypappins.db.model.CuresDataModel;

class CureItemClickListener implements AdapterView.OnItemClickListener {
    private final CureFragment fragment;

    CureItemClickListener(CureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // The cast throws ClassCastException if the adapter holds anything other than
        // CuresDataModel items.
        fragment.openEditCure((CuresDataModel) adapterView.getItemAtPosition(pos));
    }
}
