/*
 * Reloads a CureFragment's data once an animation finishes by forwarding onAnimationEnd to
 * loadData, while the start and repeat callbacks do nothing.
 */
package com.cynolix.marypappins.fragment.data;

import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {
    private final CureFragment fragment;

    AnimationEndListener(CureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.loadData();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
