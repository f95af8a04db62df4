/*
 * Handles a choice in the favorite-group list dialog. One reserved entry opens the new-group
 * dialog. Any other entry favorites the fragment's current article into that group, shows a toast
 * and refreshes the favorite view.
 */
package com.hl.matrix.ui.fragments;

import android.content.DialogInterface;
import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.core.model.FavoriteGroupItem;

import java.util.List;

/**
 * Favorite group select action.
 */
class FavoriteGroupSelectListener implements DialogInterface.OnClickListener
{
	final NewsFragment owner;
	final List items;

	FavoriteGroupSelectListener(NewsFragment owner, List items)
	{
		this.owner = owner;
		this.items = items;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		// which indexes straight into items, so the list must be in the same order as the dialog
		// entries; an element that is not a FavoriteGroupItem throws ClassCastException here.
		FavoriteGroupItem item = (FavoriteGroupItem) items
				.get(which);
		// An entry whose id equals this fixed id is treated as the new-group action rather than a
		// real group.
		if (item._id
				.equals("211c3e68-5ffd-4134-bea9-7d6dbd4a5af0"))
		{
			owner.showNewGroupDialog();
		}
		else
		{
			String message = String.format(owner.app
					.getString(R.string.favorite_article_success),
					item.title);
			Toast.makeText(owner.app.getApplicationContext(), message,
					Toast.LENGTH_SHORT).show();
			owner.app.newsCache.addToFavorite(owner.newsId,
					item._id);
			owner.updateFavoriteView();
		}
	}
}
