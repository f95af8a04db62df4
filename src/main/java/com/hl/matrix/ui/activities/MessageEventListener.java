/*
 * Handles actions selected on the message screen, applied to whichever tab is showing. Id 24 marks
 * all messages of that tab as read. Id 25 opens a confirmation dialog, and its positive listener
 * clears the tab's messages. The private tab maps to the "msg" key and the system tab to "sys".
 * The dialog listeners receive this object and reach the activity through its activity field.
 */
package com.hl.matrix.ui.activities;

import android.app.AlertDialog;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.callback.SelectCallback;

class MessageEventListener implements SelectCallback {

    final MyMessageActivity activity;

    MessageEventListener(MyMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int actionId, String tag) {
        switch (actionId) {
            case 24:
                // If currentTab matches neither button id, both actions do nothing.
                if (activity.currentTab == R.id.private_message_btn) {
                    activity.app.messageApi.markAllAsRead("msg");
                } else if (activity.currentTab == R.id.system_message_btn) {
                    activity.app.messageApi.markAllAsRead("sys");
                }
                break;
            case 25:
                // The two branches build the same dialog. They differ only in the message text and
                // in the listeners, which decide which key is cleared.
                if (activity.currentTab == R.id.private_message_btn) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, MatrixApplication.displayMode);
                    builder.setTitle(R.string.dlg_note_title);
                    builder.setMessage(R.string.confirm_clear_all_private_message);
                    builder.setPositiveButton(activity.getText(R.string.dlg_ok_text), new ConfirmClearPrivateListener(this));
                    builder.setNegativeButton(activity.getText(R.string.dlg_cancel_text), new CancelClearPrivateListener(this));
                    AlertDialog confirmDialog = builder.create();
                    // Tapping outside the dialog closes it without clearing anything.
                    confirmDialog.setCanceledOnTouchOutside(true);
                    confirmDialog.show();
                } else if (activity.currentTab == R.id.system_message_btn) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, MatrixApplication.displayMode);
                    builder.setTitle(R.string.dlg_note_title);
                    builder.setMessage(R.string.confirm_clear_all_system_message);
                    builder.setPositiveButton(activity.getText(R.string.dlg_ok_text), new ConfirmClearSystemListener(this));
                    builder.setNegativeButton(activity.getText(R.string.dlg_cancel_text), new CancelClearSystemListener(this));
                    AlertDialog confirmDialog = builder.create();
                    confirmDialog.setCanceledOnTouchOutside(true);
                    confirmDialog.show();
                }
                break;
            // Any other id is ignored.
            default:
        }
    }
}
