/*
 * Neutral button handler for BaseDialogFragment: runs the fragment's onNeutralClicked hook first,
 * then cancels the dialog.
 */
package com.cynolix.marypappins.dialog;

import android.content.DialogInterface;

class NeutralClickListener implements DialogInterface.OnClickListener
{
    final BaseDialogFragment dialog;

    NeutralClickListener(BaseDialogFragment dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        dialog.onNeutralClicked();
        dialogInterface.cancel();
    }
}
