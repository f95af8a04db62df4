/*
 * Negative-button handler of the dialog that confirms clearing all system messages. It only
 * dismisses the dialog, and nothing is cleared.
 */
package com.hl.matrix.ui.activities;

import android.content.DialogInterface;

class CancelClearSystemListener implements DialogInterface.OnClickListener {

    final MessageEventListener listener;

    CancelClearSystemListener(MessageEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
