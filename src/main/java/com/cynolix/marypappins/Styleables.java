package com.cynolix.marypappins;

/**
 * The attribute sets the custom components read by index (res/values/attrs.xml).
 */
public final class Styleables {
    public static final int[] CustomComponent = R.styleable.CustomComponent;
    public static final int[] CustomTextView = R.styleable.CustomTextView;
}
