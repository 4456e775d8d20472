/*
 * Cancel handler for the feed dialog: cancels it and saves nothing, leaving the feed record
 * unchanged.
 */
package com.cynolix.marypappins.dialog;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
{
    final FeedDialogBuilder owner;

    CancelClickListener(FeedDialogBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
