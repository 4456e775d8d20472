package com.cynolix.marypappins.enums;

/**
 * Possible gender values
 */
public enum Gender {
    /**
     * Declaration order sets ordinal(); adding new constants at the end keeps existing ordinals.
     */
    NONE,
    M,
    F
}
