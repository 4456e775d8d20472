/*
 * Binds the fragment's fields to views inside a given layout and clears them again. The
 * constructor looks up each of the nine views by id and assigns it to the matching field, and
 * ButterKnife's Utils fails if a view is missing or has another type. unbind nulls every field and
 * can run only once per binding.
 */
package com.cynolix.marypappins.fragment.edit;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cynolix.marypappins.R;
import com.cynolix.marypappins.customcomponent.CustomTextWithValue;
import com.cynolix.marypappins.customcomponent.CustomTitledEditTextView;

public class ReminderEditFragment_ViewBinding implements Unbinder {
  private ReminderEditFragment target;

  /**
   * Each lookup takes the field's name as text so a failure can name the field it was filling.
   */
  public ReminderEditFragment_ViewBinding(ReminderEditFragment target, View source) {
    this.target = target;

    target.fieldTitle = Utils.findRequiredViewAsType(source, R.id.fieldTitle, "field 'fieldTitle'", TextView.class);
    target.reminderActiveV = Utils.findRequiredViewAsType(source, R.id.reminderActiveV, "field 'reminderActiveV'", SwitchCompat.class);
    target.remindIntervalTimeTypeRB = Utils.findRequiredViewAsType(source, R.id.remindIntervalTimeTypeRB, "field 'remindIntervalTimeTypeRB'", RadioButton.class);
    target.remindScheduledTimeTypeRB = Utils.findRequiredViewAsType(source, R.id.remindScheduledTimeTypeRB, "field 'remindScheduledTimeTypeRB'", RadioButton.class);
    target.timeIntevalV = Utils.findRequiredViewAsType(source, R.id.timeIntevalV, "field 'timeIntevalV'", CustomTitledEditTextView.class);
    target.timeScheduledListV = Utils.findRequiredViewAsType(source, R.id.timeScheduledListV, "field 'timeScheduledListV'", LinearLayout.class);
    target.timeScheduledV = Utils.findRequiredViewAsType(source, R.id.timeScheduledV, "field 'timeScheduledV'", TextView.class);
    target.floatinActionButton = Utils.findRequiredViewAsType(source, R.id.floatinActionButton, "field 'floatinActionButton'", FloatingActionButton.class);
    target.nextRemindAtV = Utils.findRequiredViewAsType(source, R.id.nextRemindAtV, "field 'nextRemindAtV'", CustomTextWithValue.class);
  }

  @Override
  public void unbind() {
    ReminderEditFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that this binding no longer holds the fragment.
    this.target = null;

    target.fieldTitle = null;
    target.reminderActiveV = null;
    target.remindIntervalTimeTypeRB = null;
    target.remindScheduledTimeTypeRB = null;
    target.timeIntevalV = null;
    target.timeScheduledListV = null;
    target.timeScheduledV = null;
    target.floatinActionButton = null;
    target.nextRemindAtV = null;
  }
}
