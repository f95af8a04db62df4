/*
 * Carries out the option chosen from a message's menu, either removing the message through the
 * message API or copying its text to the clipboard. Options are told apart by comparing the chosen
 * label with localized strings, so the labels given to the dialog must come from the same
 * resources.
 */
package com.hl.matrix.ui.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.core.model.ChatMessage;

class MessageMenuListener implements DialogInterface.OnClickListener {
    final MessageAdapter adapter;
    final String[] names;
    final String messageId;

    MessageMenuListener(MessageAdapter adapter, String[] names, String messageId) {
        this.adapter = adapter;
        this.names = names;
        this.messageId = messageId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is closed first for every choice, including labels that match no action.
        dialog.dismiss();
        String selected = names[which];
        String removeText = adapter.app.getString(R.string.remove_message_item);
        if (selected.equals(removeText)) {
            adapter.app.messageApi.removeMessage(adapter.session.parent.id, messageId);
            return;
        } else if (selected.equals(adapter.app.getString(R.string.copy_message))) {
            ChatMessage message = adapter.app.peopleCache.getExtra(messageId);
            // When no cached message exists for the id, nothing is copied and no message is shown.
            if (message != null) {
                ClipboardManager clipboard = (ClipboardManager)adapter.app.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(null, message.content));
                Toast.makeText(adapter.app.getApplicationContext(), R.string.already_copy_message, Toast.LENGTH_SHORT).show();
                return;
            } else {
                return;
            }
        } else {
            return;
        }
    }
}
