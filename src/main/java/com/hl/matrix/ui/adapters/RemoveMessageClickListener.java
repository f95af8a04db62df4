/*
 * Handles the system message options dialog. The label at the clicked index is matched against the
 * remove-message string, and on a match the message is removed with the fixed first argument
 * system_message; other labels only dismiss the dialog.
 */
package com.hl.matrix.ui.adapters;

import android.content.DialogInterface;

import com.hl.matrix.R;

class RemoveMessageClickListener implements DialogInterface.OnClickListener{

    final SystemMessageAdapter adapter;
    final String[] menuItems;
    final String messageId;

    RemoveMessageClickListener(SystemMessageAdapter a, String[] items, String id) {
        this.adapter = a;
        this.menuItems = items;
        this.messageId = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String item = this.menuItems[which];
        if (item.equals(adapter.app.getString(R.string.remove_message_item))) {
            adapter.app.messageApi.removeMessage("system_message", this.messageId);
        }
    }
}
