/*
 * Holds one String in a public field that callers may replace.
 */
package com.cynolix.marypappins.holder;

public class StringHolder {

    public String value;

    public StringHolder(final String value) {
        this.value = value;
    }

}
