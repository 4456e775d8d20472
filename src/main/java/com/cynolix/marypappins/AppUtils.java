/*
 * Declares an empty final utility class with no members.
 */
package com.cynolix.marypappins;

public final class AppUtils {
}
