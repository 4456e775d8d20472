/*
 * Positive button handler for BaseDialogFragment: runs onPositiveClicked first, then cancels the
 * dialog once the hook has returned.
 */
package com.cynolix.marypappins.dialog;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener
{
    final BaseDialogFragment dialog;

    PositiveClickListener(BaseDialogFragment dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        dialog.onPositiveClicked();
        dialogInterface.cancel();
    }
}
