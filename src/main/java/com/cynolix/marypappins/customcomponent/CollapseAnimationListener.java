/*
 * Finishes the arrow rotation played when an ExpandibleReferenceTextView collapses: on its end the
 * owner is marked collapsed, gets the matching icon, is unlocked for clicks and its listener is
 * told.
 */
package com.cynolix.marypappins.customcomponent;

import android.view.animation.Animation;

import com.cynolix.marypappins.R;

class CollapseAnimationListener implements Animation.AnimationListener {
    /** associated layout. */
    final ExpandibleReferenceTextView owner;

    CollapseAnimationListener(ExpandibleReferenceTextView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.toggleButton.setBackgroundResource(R.drawable.ic_expand_less_white_48dp);
        owner.expanded = false;
        // Clearing animating lets the owner's next click start a new toggle.
        owner.animating = false;
        owner.toggleButton.clearAnimation();
        owner.notifyListener();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
};
