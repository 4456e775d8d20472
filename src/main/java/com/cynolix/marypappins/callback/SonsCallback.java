package com.cynolix.marypappins.callback;

import com.cynolix.marypappins.db.model.SonsDataModel;

/**
 * Interface to handle sons actions.
 */
public interface SonsCallback {

    /**
     * Called with the son entry the user picked.
     */
    void onSonsSelected(SonsDataModel son);

}
