/*
 * Button handler that closes its dialog and does nothing else, regardless of which button index is
 * passed in.
 */
package com.hl.matrix.ui.fragments;

import android.content.DialogInterface;

/**
 * Simple dialog dismiss listener.
 */
class DismissDialogListener implements DialogInterface.OnClickListener
{
	final MyArticleFragment fragment;

	DismissDialogListener(MyArticleFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
