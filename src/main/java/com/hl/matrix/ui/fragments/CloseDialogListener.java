/*
 * Button handler that only dismisses the dialog it belongs to, whichever button index was pressed.
 */
package com.hl.matrix.ui.fragments;

import android.content.DialogInterface;

/**
 * Simple dismiss listener.
 */
class CloseDialogListener implements DialogInterface.OnClickListener
{
	final MyArticleFragment fragment;

	CloseDialogListener(MyArticleFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
