package com.cynolix.marypappins.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.n;
import android.support.v4.app.u;
import android.support.v7.app.ab;
import android.view.View;

import com.cynolix.marypappins.R;

/**
 * Base for the app's alert dialogs; a resource id of 0 means the element is not set and is left
 * out.
 */
public abstract class BaseDialogFragment extends n {

    protected u activity;

    private static String TAG = "BaseDialogFragment";

    protected int titleResId = 0;
    protected int messageResId = 0;

    protected int positiveTextResId;
    protected int negativeTextResId;
    /**
     * No neutral button unless a subclass sets a label.
     */
    protected int neutralTextResId = 0;

    /**
     * When set, this takes precedence over titleResId.
     */
    protected String titleText = null;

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
     * Re-applies the title after a configuration change, with the same precedence as in a(). No
     * title is set when b() returns null.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        Dialog dialog = b();
        if (null != dialog) {
            if(titleText != null)
                dialog.setTitle(titleText);
            else if(titleResId != 0)
                 dialog.setTitle(titleResId);
        }
    }

    @Override
    public Dialog a(Bundle savedInstanceState) {
        // activity is set here, so it stays null until the dialog is built.
        activity = getActivity();

        View view = createView();

        ab builder;

        builder = new ab(activity, R.style.AppCompatAlertDialogStyle);
        if(view != null)
            builder.b(view);

        builder.a(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB);

        // A text title wins over a resource title.
        if(titleText != null)
            builder.a(titleText);
        else if(titleResId != 0)
            builder.a(titleResId);

        if (messageResId != 0)
            builder.b(messageResId);

        if (positiveTextResId != 0)
            builder.a(positiveTextResId, positiveListener);

        if (neutralTextResId != 0)
            builder.c(neutralTextResId, neutralListener);

        if (negativeTextResId != 0)
            builder.b(negativeTextResId, negativeListener);

        return builder.b();
    }

}
