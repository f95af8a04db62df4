/*
 * Handles the conversation options dialog. After dismissing, the label at the clicked index is
 * compared with the remove-conversation string and, on a match, the talk is removed through the
 * message API; any other label does nothing.
 */
package com.hl.matrix.ui.adapters;

import android.content.DialogInterface;

import com.hl.matrix.R;

class RemoveConversationClickListener implements DialogInterface.OnClickListener{

    final ConversationAdapter adapter;
    final String[] menuItems;
    final String conversationId;

    RemoveConversationClickListener(ConversationAdapter a, String[] items, String id) {
        this.adapter = a;
        this.menuItems = items;
        this.conversationId = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String item = this.menuItems[which];
        if (item.equals(this.adapter.app.getString(R.string.remove_conversation_item))) {
            this.adapter.app.messageApi.removeTalk(this.conversationId);
        }
    }
}
