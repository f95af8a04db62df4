/*
 * Animation callback for the news fragment's bottom bar. When an animation ends, it makes the bar
 * visible and clears the finished animation from it. Start and repeat events are ignored.
 */
package com.hl.matrix.ui.fragments;

import android.view.View;
import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener
{
    final NewsFragment fragment;

    AnimationEndListener(NewsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {

    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        fragment.bottomBar.setVisibility(View.VISIBLE);
        fragment.bottomBar.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {

    }
}
