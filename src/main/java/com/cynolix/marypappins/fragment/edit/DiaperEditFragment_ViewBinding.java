/*
 * Connects DiaperEditFragment's three radio-button fields to views in its inflated layout and
 * clears them again. The constructor looks up each id in the source view and fails if a view is
 * missing or has the wrong type. unbind sets the fields to null and may run only once.
 */
package com.cynolix.marypappins.fragment.edit;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cynolix.marypappins.R;

public class DiaperEditFragment_ViewBinding implements Unbinder {
  private DiaperEditFragment target;

  public DiaperEditFragment_ViewBinding(DiaperEditFragment target, View source) {
    this.target = target;

    target.diaperTypePee = Utils.findRequiredViewAsType(source, R.id.diaperTypePee, "field 'diaperTypePee'", RadioButton.class);
    target.diaperTypePoopLiquid = Utils.findRequiredViewAsType(source, R.id.diaperTypePoopLiquid, "field 'diaperTypePoopLiquid'", RadioButton.class);
    target.diaperTypePoopSolid = Utils.findRequiredViewAsType(source, R.id.diaperTypePoopSolid, "field 'diaperTypePoopSolid'", RadioButton.class);
  }

  @Override
  public void unbind() {
    DiaperEditFragment target = this.target;
    // A second call to unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.diaperTypePee = null;
    target.diaperTypePoopLiquid = null;
    target.diaperTypePoopSolid = null;
  }
}
