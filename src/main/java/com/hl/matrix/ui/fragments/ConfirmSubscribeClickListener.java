/*
 * Dialog confirm handler that dismisses the dialog and then asks the fragment to mark articles
 * read, using the subscription id and index captured at construction.
 */
package com.hl.matrix.ui.fragments;

import android.content.DialogInterface;

/**
 * Confirm subscribe read menu action.
 */
class ConfirmSubscribeClickListener implements DialogInterface.OnClickListener
{
	final MyArticleFragment fragment;
	final String subscribeId;
	final int index;

	ConfirmSubscribeClickListener(MyArticleFragment fragment,
			String subscribeId, int index)
	{
		this.fragment = fragment;
		this.subscribeId = subscribeId;
		this.index = index;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The dialog is dismissed first, so it closes even when there is no current article page
		// and nothing gets marked.
		dialog.dismiss();
		if (fragment.getCurrentArticleFragment() != null)
		{
			fragment.markArticlesRead(fragment.getSelectedSubscribes(),
					subscribeId, index);
		}
	}
}
