/*
 * Dialog handler that favorites the current article without a chosen group, storing the group id
 * "none". It toasts a success message naming the unknown group and refreshes the favorite view
 * before dismissing.
 */
package com.hl.matrix.ui.fragments;

import android.content.DialogInterface;
import android.widget.Toast;

import com.hl.matrix.R;

/**
 * Adds the article to the unknown favorite group.
 */
class UnknownGroupFavoriteListener implements
		DialogInterface.OnClickListener
{
	final NewsFragment fragment;

	UnknownGroupFavoriteListener(NewsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The success string is a format whose placeholder is filled with the
		// unknow_favorite_group text.
		String message = String.format(
				fragment.app
						.getString(R.string.favorite_article_success),
				fragment.app
						.getString(R.string.unknow_favorite_group));
		Toast.makeText(fragment.app.getApplicationContext(),
				message, Toast.LENGTH_SHORT).show();
		fragment.app.newsCache.addToFavorite(fragment.newsId,
				"none");
		fragment.updateFavoriteView();
		dialog.dismiss();
	}
}
