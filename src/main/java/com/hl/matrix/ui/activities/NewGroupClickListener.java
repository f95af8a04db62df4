/*
 * Builds and shows the new-group dialog. It inflates a layout with a name field and wires Cancel
 * to CancelDialogListener and OK to NewGroupConfirmListener. It also schedules the soft keyboard
 * to appear shortly after the dialog opens. All three helpers share the same EditText and
 * InputMethodManager, so each one hides or shows the keyboard for the same field.
 */
package com.hl.matrix.ui.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.modules.colorUi.widget.ColorRelativeLayout;

import java.util.Timer;

class NewGroupClickListener implements View.OnClickListener{
    final SubscribeManageActivity activity;

    NewGroupClickListener(SubscribeManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Inflated with no parent because the dialog hosts the view through setView.
        ColorRelativeLayout dlgView = (ColorRelativeLayout) LayoutInflater.from(activity).inflate(R.layout.edit_layout, null);
        final EditText input = (EditText) dlgView.findViewById(R.id.group_name_edit);
        input.setHint(R.string.input_group_name);
        final InputMethodManager inputMethodManager = (InputMethodManager) activity.app.getSystemService(Context.INPUT_METHOD_SERVICE);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, MatrixApplication.displayMode);
        builder.setNegativeButton(activity.app.getText(R.string.dlg_cancel_text),
                new CancelDialogListener(this, inputMethodManager, input));
        // The OK listener is left null here. The real listener is attached to the button after
        // show, because getButton returns the button only once the dialog is shown.
        builder.setPositiveButton(R.string.dlg_ok_text, null);
        final AlertDialog dlg = builder.create();
        dlg.setTitle(R.string.new_group);
        dlg.setView(dlgView);
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
        // A listener set directly on the button replaces the dialog's own click handling, so OK
        // does not close the dialog by itself. That lets NewGroupConfirmListener keep it open when
        // the name is empty or already used.
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new NewGroupConfirmListener(this,
                                                input, inputMethodManager, dlg));

        //自动弹出输入法
        Timer timer = new Timer();
        // The Timer runs ShowKeyboardTask on its own thread after 200 ms, which gives the dialog
        // time to appear and attach the field before the keyboard is requested.
        timer.schedule(new ShowKeyboardTask(this, inputMethodManager, input), 200);
    }
}
