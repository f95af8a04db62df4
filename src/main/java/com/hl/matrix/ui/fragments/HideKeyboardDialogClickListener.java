/*
 * View click handler for a button inside an AlertDialog that hides the soft keyboard shown for the
 * given EditText and then dismisses that dialog.
 */
package com.hl.matrix.ui.fragments;

import android.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Hide keyboard then dismiss dialog.
 */
class HideKeyboardDialogClickListener implements View.OnClickListener
{
	final NewsFragment fragment;
	final InputMethodManager inputManager;
	final EditText editText;
	final AlertDialog dialog;
	
	HideKeyboardDialogClickListener(NewsFragment fragment, InputMethodManager inputManager,
			EditText editText, AlertDialog dialog)
	{
		this.fragment = fragment;
		this.inputManager = inputManager;
		this.editText = editText;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View view)
	{
		inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		// The dialog is stored at construction because View.OnClickListener only supplies the
		// clicked view, not the dialog.
		dialog.dismiss();
	}
}
