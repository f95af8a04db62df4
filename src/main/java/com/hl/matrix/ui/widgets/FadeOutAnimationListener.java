/*
 * Finishes a fade-out that a ToggleButton started. When the animation stops, it acts on the faded
 * view and on the toggle's shared animating flag. Start and repeat events are ignored.
 */
package com.hl.matrix.ui.widgets;

import android.view.View;
import android.view.animation.Animation;

class FadeOutAnimationListener implements Animation.AnimationListener {
    final ToggleButton toggleButton;
    final View view;

    FadeOutAnimationListener(ToggleButton toggleButton, View view) {
        this.toggleButton = toggleButton;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * The view is hidden only when the animation ends. The animating flag is then cleared so the
     * toggle accepts the next change.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the view also gives up its space in the layout.
        view.setVisibility(View.GONE);
        toggleButton.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
