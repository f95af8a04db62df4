/*
 * Positive-button handler of the clear-system-messages dialog. It closes the dialog, then asks the
 * message API to clear the "sys" messages.
 */
package com.hl.matrix.ui.activities;

import android.content.DialogInterface;

class ConfirmClearSystemListener implements DialogInterface.OnClickListener {

    final MessageEventListener listener;

    ConfirmClearSystemListener(MessageEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Uses the same "sys" key that MessageEventListener uses for the system tab.
        listener.activity.app.messageApi.clearMessages("sys");
    }
}
