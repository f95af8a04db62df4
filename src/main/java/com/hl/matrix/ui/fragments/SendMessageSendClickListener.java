/*
 * Sends the typed text to the contact's parent id through the message API, then clears the input
 * box. Empty input shows a message_cannot_empty toast instead.
 */
package com.hl.matrix.ui.fragments;

import android.view.View;
import android.widget.Toast;

import com.hl.matrix.R;

class SendMessageSendClickListener implements View.OnClickListener {
  final SendMessageFragment fragment;

  SendMessageSendClickListener(SendMessageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    // Only an empty string is rejected; text made only of spaces passes this check and is sent.
    if(!this.fragment.messageEdit.getText().toString().isEmpty()) {
      this.fragment.application.messageApi.sendMessage(this.fragment.contact.parent.id, this.fragment.messageEdit.getText().toString());
      this.fragment.messageEdit.getText().clear();
    } else {
      Toast.makeText(this.fragment.application.getApplicationContext(), R.string.message_cannot_empty, Toast.LENGTH_SHORT).show();
    }


  }
}
