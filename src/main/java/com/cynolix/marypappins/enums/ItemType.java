package com.cynolix.marypappins.enums;

/**
 * Possible item types.
 */
public enum ItemType {
    /**
     * Feeding
     */
    FEED,
    /**
     * Cure
     */
    CURE
}
