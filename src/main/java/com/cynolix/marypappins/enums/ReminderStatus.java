package com.cynolix.marypappins.enums;

/**
 * Possible reminder status values
 */
public enum ReminderStatus {
    /**
     * Declaration order sets ordinal(); adding new constants at the end keeps existing ordinals.
     */
    CLOSED,
    ACTIVE,
    SNOOZED,
}
