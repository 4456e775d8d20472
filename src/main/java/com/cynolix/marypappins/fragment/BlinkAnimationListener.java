/*
 * Animation listener that, once the animation ends, has the MainChildFragment reload its son and
 * then show its content; start and repeat events do nothing.
 */
package com.cynolix.marypappins.fragment;

import android.view.animation.Animation;

class BlinkAnimationListener implements Animation.AnimationListener {

    final MainChildFragment fragment;

    BlinkAnimationListener(MainChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation anim) {
    }

    @Override
    public void onAnimationEnd(Animation anim) {

        fragment.loadSon();
        fragment.showContent();

    }

    @Override
    public void onAnimationRepeat(Animation anim) {
    }
}
