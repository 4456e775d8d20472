/*
 * Kinds of diaper content: none, pee, or liquid or solid poop.
 */
package com.cynolix.marypappins.enums;

/**
 * Diaper Content
 */
public enum DiaperContent {
    NONE,
    PEE,
    POOP_LIQUID,
    POOP_SOLID,
}
