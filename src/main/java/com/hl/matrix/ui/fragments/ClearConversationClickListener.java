/*
 * Shows a confirmation dialog when the clear-conversation control is tapped. The dialog is themed
 * with the application-wide display mode. ClearConversationConfirmListener handles OK and
 * ClearConversationCancelListener handles Cancel, and each gets this listener so it can reach the
 * fragment.
 */
package com.hl.matrix.ui.fragments;

import android.app.AlertDialog;
import android.view.View;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;

class ClearConversationClickListener implements View.OnClickListener {
  final SendMessageFragment fragment;

  ClearConversationClickListener(SendMessageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity(), MatrixApplication.displayMode);
    builder.setTitle(R.string.dlg_note_title);
    builder.setMessage(R.string.confirm_clear_conversation_item);
    builder.setPositiveButton(this.fragment.getText(R.string.dlg_ok_text), new ClearConversationConfirmListener(this));
    builder.setNegativeButton(this.fragment.getText(R.string.dlg_cancel_text), new ClearConversationCancelListener(this));
    AlertDialog dialog = builder.create();
    // Touching outside closes the dialog without calling either button listener.
    dialog.setCanceledOnTouchOutside(true);
    dialog.show();
  }
}
