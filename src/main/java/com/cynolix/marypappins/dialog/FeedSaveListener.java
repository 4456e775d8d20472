/*
 * On OK, copies the dialog's quantity and notes into the feed record, saves it through
 * DatabaseManager and then closes the dialog.
 */
package com.cynolix.marypappins.dialog;

import android.content.DialogInterface;
import android.widget.EditText;

import com.cynolix.marypappins.db.DatabaseManager;
import com.cynolix.marypappins.db.model.FeedsDataModel;
import com.cynolix.marypappins.util.Utility;

class FeedSaveListener implements DialogInterface.OnClickListener
{
    final FeedDialogBuilder owner;
    final FeedsDataModel feed;
    final EditText quantityField;
    final EditText notesField;

    FeedSaveListener(FeedDialogBuilder owner, FeedsDataModel feed, EditText quantityField, EditText notesField) {
        this.owner = owner;
        this.feed = feed;
        this.quantityField = quantityField;
        this.notesField = notesField;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        // The record passed in is changed in place before it is written, so the caller's object
        // carries the new values as well.
        feed.quantityFeed = Utility.parseLongOrZero(quantityField.getText().toString());
        feed.notes = notesField.getText().toString();
        DatabaseManager.getInstance(owner.context).updateFeed(feed);
        dialogInterface.cancel();
    }
}
