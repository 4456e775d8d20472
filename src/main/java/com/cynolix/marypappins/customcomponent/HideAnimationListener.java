/*
 * Hides the content of an ExpandibleReferenceTextView when its shrink animation finishes, then
 * saves the open or closed state.
 */
package com.cynolix.marypappins.customcomponent;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
    /** associated layout. */
    final ExpandibleReferenceTextView owner;

    HideAnimationListener(ExpandibleReferenceTextView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Must come before savePreference, which stores 1 only for VISIBLE, so 0 is saved here.
        owner.content.setVisibility(View.GONE);
        owner.savePreference();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
};
