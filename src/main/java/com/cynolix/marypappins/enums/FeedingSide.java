/*
 * Side used for a feed: FREE, LEFT, RIGHT or BIBERON.
 */
package com.cynolix.marypappins.enums;

/***
 * Feeding Side
 */
public enum FeedingSide {
    FREE,
    LEFT,
    RIGHT,
    BIBERON
}
