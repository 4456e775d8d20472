/*
 * Callback contract through which a son data model is reported to its implementer when that son is
 * selected or changed.
 */
package com.cynolix.marypappins.fragment;

import com.cynolix.marypappins.db.model.SonsDataModel;

public interface FragmentCallbacks {
    void onSonSelected(SonsDataModel sonDataModel);
    void onSonChanged(SonsDataModel sonDataModel);
}
