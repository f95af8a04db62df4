/*
 * When the hide animation on MainTabActivity's tab bar ends, sets the bar to GONE and then clears
 * the animation from it. Setting visibility first means the bar does not show again once the
 * animation's transform is removed.
 */
package com.hl.matrix.ui.activities;

import android.view.View;
import android.view.animation.Animation;

class TabHideAnimationListener implements Animation.AnimationListener {
    final MainTabActivity activity;

    TabHideAnimationListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.tabLayout.setVisibility(View.GONE);
        activity.tabLayout.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
