/*
 * Negative-button handler for the clear-conversation dialog. It only dismisses the dialog and
 * leaves the conversation untouched.
 */
package com.hl.matrix.ui.fragments;

import android.content.DialogInterface;

class ClearConversationCancelListener implements DialogInterface.OnClickListener {
  final ClearConversationClickListener parent;

  ClearConversationCancelListener(ClearConversationClickListener parent) {
    this.parent = parent;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
