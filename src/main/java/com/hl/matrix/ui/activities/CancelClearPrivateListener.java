/*
 * Negative-button handler of the dialog that confirms clearing all private messages. It only
 * dismisses the dialog, and no messages are cleared.
 */
package com.hl.matrix.ui.activities;

import android.content.DialogInterface;

class CancelClearPrivateListener implements DialogInterface.OnClickListener {

    final MessageEventListener listener;

    CancelClearPrivateListener(MessageEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
