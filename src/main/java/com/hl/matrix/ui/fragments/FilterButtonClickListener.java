/*
 * Handles the filter button. In hot-recommend mode it reloads articles; otherwise it shows the
 * more popup for the current display state, passing the button and its width.
 */
package com.hl.matrix.ui.fragments;

import android.view.View;

import com.hl.matrix.core.model.Subscribe;
import com.hl.matrix.core.model.UIDefine;

/**
 * Filter menu button click callback.
 */
class FilterButtonClickListener implements View.OnClickListener
{
	final MyArticleFragment fragment;

	FilterButtonClickListener(MyArticleFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		if (fragment.hotRecommendMode)
		{
			fragment.loadArticles(false);
		}
		else
		{
			UIDefine.DisplayState state = fragment.getDisplayStateOrDefault();
			// The filter section is requested only when classType is not 5 and the display type is
			// all or unread; for example, classType 3 with history gives false.
			boolean needFilterMenu = (state.classType != 5 && (state.displayType
					.equals("all") || state.displayType
					.equals("unread")));
	
			Subscribe subscribe = null;
			// Only classType 3 looks up a subscription; for any other type the popup receives
			// null.
			if (state.classType == 3)
			{
				subscribe = fragment.app.subscribeManager.findItemById(state.subscribeID);
			}
			fragment.morePopup.showForState(fragment.moreButton, fragment.moreButton
					.getWidth(), 0, state, subscribe, needFilterMenu);
		}
	}
}
