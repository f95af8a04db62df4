/*
 * Opens the message screen for one conversation when its row is tapped, passing the conversation
 * id under the extra key id_extra and starting it from the adapter's activity.
 */
package com.hl.matrix.ui.adapters;

import android.content.Intent;
import android.view.View;

import com.hl.matrix.ui.activities.SendMessageActivity;

class ConversationClickListener implements View.OnClickListener{

    final ConversationAdapter adapter;
    final String conversationId;

    ConversationClickListener(ConversationAdapter a, String conversationId) {
        this.adapter = a;
        this.conversationId = conversationId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, SendMessageActivity.class);
        intent.putExtra("id_extra", this.conversationId);
        adapter.activity.startActivity(intent);
    }
}
