/*
 * Positive-button handler of the clear-private-messages dialog. It closes the dialog, then asks
 * the message API to clear the "msg" messages.
 */
package com.hl.matrix.ui.activities;

import android.content.DialogInterface;

class ConfirmClearPrivateListener implements DialogInterface.OnClickListener {

    final MessageEventListener listener;

    ConfirmClearPrivateListener(MessageEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Uses the same "msg" key that MessageEventListener uses for the private tab.
        listener.activity.app.messageApi.clearMessages("msg");
    }
}
