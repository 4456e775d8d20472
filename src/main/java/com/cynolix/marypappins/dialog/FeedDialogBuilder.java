/*
 * Shows a dialog for editing a feed record's quantity and notes. The layout is inflated without a
 * parent and its two EditTexts are handed, together with the record, to a FeedSaveListener. On OK
 * that listener writes the values to the database. Cancel closes the dialog and leaves the record
 * as it was. The dialog is shown at once and nothing is returned to the caller.
 */
package com.cynolix.marypappins.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.cynolix.marypappins.R;
import com.cynolix.marypappins.db.model.FeedsDataModel;

@SuppressLint("InflateParams")
public class FeedDialogBuilder {

    /**
     * Also read by FeedSaveListener to reach the DatabaseManager instance, so it must stay set for
     * as long as the dialog can be clicked.
     */
    Context context;

    public FeedDialogBuilder(Context context){
        this.context = context;
    }

    @SuppressLint("NewApi")
    public void showFeedDialog(final FeedsDataModel feed){


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptView = inflater.inflate(R.layout.dialog_feed_quantity_notes, null);

        alertDialogBuilder.setView(promptView);
        alertDialogBuilder.setTitle(R.string.feed_title);

        final EditText quantity = (EditText) promptView.findViewById(R.id.quantityET);
        final EditText notes = (EditText) promptView.findViewById(R.id.notesET);


        alertDialogBuilder.setTitle(R.string.feed_title);
        alertDialogBuilder.setPositiveButton("OK", new FeedSaveListener(this, feed, quantity, notes));

        alertDialogBuilder.setNegativeButton("Cancel", new CancelClickListener(this));

        alertDialogBuilder.show();


    }

}
