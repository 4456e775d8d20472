/*
 * Shows the content of an ExpandibleReferenceTextView when its grow animation starts, and saves
 * the open state at once.
 */
package com.cynolix.marypappins.customcomponent;

import android.view.View;
import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener {
    /** associated layout. */
    final ExpandibleReferenceTextView owner;

    ShowAnimationListener(ExpandibleReferenceTextView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Set at the start, not the end, because a GONE view would not draw the scale animation.
        owner.content.setVisibility(View.VISIBLE);

        // save state even though the animation is not completed yet
        owner.savePreference();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
