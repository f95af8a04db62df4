package com.hl.matrix.ui.widgets;

import android.content.DialogInterface;

/**
 * Only closes the clicked dialog. No font state changes.
 */
class DismissOnlyDialogClickListener implements DialogInterface.OnClickListener {
    final SelectFontFamily fontFamily;

    DismissOnlyDialogClickListener(SelectFontFamily family) {
        super();
        this.fontFamily = family;
    }

    @Override
	public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
