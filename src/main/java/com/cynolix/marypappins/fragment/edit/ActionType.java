/*
 * Marks whether an edit screen creates a new record or modifies a stored one.
 */
package com.cynolix.marypappins.fragment.edit;

public enum ActionType
{
    NEW, MOD
}
