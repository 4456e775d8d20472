/*
 * Base for dialogs built as an AlertDialog. Subclasses set the title, message and button fields,
 * typically in their constructor, and supply a content view through createView; onCreateDialog
 * reads all of them when the dialog is built. A button is added only when its label id is nonzero.
 * Each button goes through a listener that calls the matching hook on this fragment and then
 * cancels the dialog. onPositiveClicked must be implemented, while the neutral and negative hooks
 * do nothing by default. A non-null titleText wins over titleResId.
 */
package com.cynolix.marypappins.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.cynolix.marypappins.R;

public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Assigned in onCreateDialog, so it is null until the dialog has been built; hooks that run
     * later can use it.
     */
    protected FragmentActivity activity;

    private static String TAG = "BaseDialogFragment";

    /**
     * Zero means no title from a resource and no message.
     */
    protected int titleResId = 0;
    protected int messageResId = 0;

    /**
     * The constructor defaults these to OK and Cancel; setting one to zero leaves that button out.
     */
    protected int positiveTextResId;
    protected int negativeTextResId;
    /**
     * Zero by default, so there is no neutral button unless a subclass sets a label.
     */
    protected int neutralTextResId = 0;

    protected String titleText = null;

    /**
     * Created once per fragment instance and bound to it, so each hook runs on the fragment whose
     * dialog was clicked.
     */
    protected DialogInterface.OnClickListener positiveListener = new PositiveClickListener(this);
    protected DialogInterface.OnClickListener neutralListener  = new NeutralClickListener(this);
    protected DialogInterface.OnClickListener negativeListener = new NegativeClickListener(this);

    protected abstract void onPositiveClicked();
    protected void onNeutralClicked() {};
    protected void onNegativeClicked() {};

    public abstract View createView();

    /**
     * Sets the default positive and negative button labels.
     */
    protected BaseDialogFragment() {
        super();

        this.positiveTextResId = android.R.string.ok;
        this.negativeTextResId  = android.R.string.cancel;
    }

    @Override
    public void onCancel(DialogInterface dialog){
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog){
        super.onDismiss(dialog);
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    /**
     * Re-applies the title after a configuration change, with the same precedence as in
     * onCreateDialog(). No title is set when getDialog() returns null.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        Dialog dialog = getDialog();
        if (null != dialog) {
            if(titleText != null)
                dialog.setTitle(titleText);
            else if(titleResId != 0)
                 dialog.setTitle(titleResId);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = getActivity();

        // createView runs before the builder exists; a null result gives a dialog without a custom
        // view.
        View view = createView();

        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        if(view != null)
            builder.setView(view);

        // The inverse background is forced only below Honeycomb.
        builder.setInverseBackgroundForced(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB);

        if(titleText != null)
            builder.setTitle(titleText);
        else if(titleResId != 0)
            builder.setTitle(titleResId);

        if (messageResId != 0)
            builder.setMessage(messageResId);

        if (positiveTextResId != 0)
            builder.setPositiveButton(positiveTextResId, positiveListener);

        if (neutralTextResId != 0)
            builder.setNeutralButton(neutralTextResId, neutralListener);

        if (negativeTextResId != 0)
            builder.setNegativeButton(negativeTextResId, negativeListener);

        return builder.create();
    }

}
