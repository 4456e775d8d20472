package com.cynolix.marypappins.enums;

/**
 * Possible Values for Event Types
 */
public enum EventType {
    /**
     * Declaration order sets ordinal(); adding new constants at the end keeps existing ordinals.
     */
    SONS,
    CURE,
    FEED,
    TEMPERATURE,
    WEIGHT,
    DIAPER,
    MEDICINE_INTAKE,
    MEDICINE,
    NOTE,
    DAILY_REPORT,

    REMINDER,
    HEIGHT,

}
