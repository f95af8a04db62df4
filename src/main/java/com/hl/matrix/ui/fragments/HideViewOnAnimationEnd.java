/*
 * Animation listener that, when the animation ends, hides the fragment's category layout with GONE
 * and detaches the finished animation from it; start and repeat events are ignored.
 */
package com.hl.matrix.ui.fragments;

import android.view.View;
import android.view.animation.Animation;

/**
 * Listener to hide view when animation end.
 */
class HideViewOnAnimationEnd implements Animation.AnimationListener
{
	final MyArticleFragment fragment;

	HideViewOnAnimationEnd(MyArticleFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
		// Do nothing
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		fragment.categoryLayout.setVisibility(View.GONE);
		fragment.categoryLayout.clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
		// Do nothing
	}
}
