package com.hl.matrix.ui.widgets;

import android.content.DialogInterface;

/**
 * Only closes the clicked dialog. No font state changes.
 */
class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final SelectFontFamily fontFamily;

    DismissDialogClickListener(SelectFontFamily family) {
        super();
        this.fontFamily = family;
    }

    @Override
	public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
