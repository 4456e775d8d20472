package com.cynolix.marypappins.callback;

import com.cynolix.marypappins.item.CureActiveItem;

/**
 * Interface to handle active cure item actions.
 */
public interface CureActiveItemCallback {

    /**
     * One handler per action the user can take on an active cure item.
     */
    void onCompleteCure(CureActiveItem item);
    void onMarkTaken(CureActiveItem item);
    void onOpenIntakes(CureActiveItem item);
    void onEditReminder(CureActiveItem item);
}
