/*
 * Positive-button handler for the clear-conversation dialog. It dismisses the dialog, then asks
 * the message API to remove the talk for the contact's parent id.
 */
package com.hl.matrix.ui.fragments;

import android.content.DialogInterface;

class ClearConversationConfirmListener implements DialogInterface.OnClickListener {
  final ClearConversationClickListener parent;

  ClearConversationConfirmListener(ClearConversationClickListener parent) {
    this.parent = parent;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    this.parent.fragment.application.messageApi.removeTalk(this.parent.fragment.contact.parent.id);
  }
}
