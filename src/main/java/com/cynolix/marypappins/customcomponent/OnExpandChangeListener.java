package com.cynolix.marypappins.customcomponent;

/**
 * Listens for expand/collapse changes of an {@link ExpandibleReferenceTextView}.
 */
public interface OnExpandChangeListener {
    /**
     * Called when the toggle animation of the view has finished
     */
    void onExpandChanged(ExpandibleReferenceTextView erc, boolean expanded);
}
