/*
 * Dialog button handler that hides the soft keyboard shown for the given EditText and then
 * dismisses the dialog, whichever button index was pressed.
 */
package com.hl.matrix.ui.fragments;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Hide keyboard then dismiss dialog.
 */
class HideKeyboardClickListener2 implements DialogInterface.OnClickListener
{
	final NewsFragment fragment;
	final InputMethodManager inputManager;
	final EditText editText;
	
	HideKeyboardClickListener2(NewsFragment fragment, InputMethodManager inputManager,
			EditText editText)
	{
		this.fragment = fragment;
		this.inputManager = inputManager;
		this.editText = editText;
	}
	@Override
	public void onClick(DialogInterface dialogInterface, int i)
	{
		// The keyboard is hidden before dismissing, while the EditText still has its window token;
		// flags 0 hides it without the implicit-only restriction.
		inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		dialogInterface.dismiss();
	}
}
