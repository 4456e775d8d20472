/*
 * Negative button handler for BaseDialogFragment: runs the fragment's onNegativeClicked hook
 * first, then cancels the dialog.
 */
package com.cynolix.marypappins.dialog;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener
{
    final BaseDialogFragment dialog;

    NegativeClickListener(BaseDialogFragment dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        dialog.onNegativeClicked();
        dialogInterface.cancel();
    }
}
