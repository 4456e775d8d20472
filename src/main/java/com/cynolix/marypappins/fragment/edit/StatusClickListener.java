/*
 * Opens the cure fragment's status choice dialog whenever the view it is attached to is clicked.
 */
package com.cynolix.marypappins.fragment.edit;

import android.view.View;

class StatusClickListener implements View.OnClickListener {
    final CureEditFragment fragment;

    StatusClickListener(CureEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showStatusDialog();
    }
}
