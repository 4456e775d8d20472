/*
 * Forwards a click on the cure screen's date field to that fragment's date picker, held from
 * construction.
 */
package com.cynolix.marypappins.fragment.edit;

import android.view.View;

class CureDateClickListener implements View.OnClickListener {
    final CureEditFragment fragment;

    CureDateClickListener(CureEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showDatePicker();
    }
}
