/*
 * Animation listener that, when the animation ends, makes the fragment's category layout visible
 * and detaches the finished animation from it; start and repeat events are ignored.
 */
package com.hl.matrix.ui.fragments;

import android.view.View;
import android.view.animation.Animation;

/**
 * Listener to show view when animation end.
 */
class ShowViewOnAnimationEnd implements Animation.AnimationListener
{
	final MyArticleFragment fragment;

	ShowViewOnAnimationEnd(MyArticleFragment fragment)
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
		fragment.categoryLayout.setVisibility(View.VISIBLE);
		fragment.categoryLayout.clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
		// Do nothing
	}
}
