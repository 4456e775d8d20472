package com.cynolix.marypappins.callback;

import com.cynolix.marypappins.item.CureActiveItem;

/**
 * Interface to handle active cure item actions.
 */
public interface CureActiveItemCallback {

    /**
     * One handler per action the user can take on an active cure item.
     */
    void onEdit(CureActiveItem item);
    void onDelete(CureActiveItem item);
    void onSnooze(CureActiveItem item);
    void onClose(CureActiveItem item);
}
