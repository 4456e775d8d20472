package com.cynolix.marypappins.enums;

/**
 * Possible purchase status values
 */
public enum PurchaseState {
    /**
     * Declaration order sets ordinal(); adding new constants at the end keeps existing ordinals.
     */
    INVALID,
    NOT_BUYED,
    BUYED,
}
