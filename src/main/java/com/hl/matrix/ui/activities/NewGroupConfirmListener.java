/*
 * Handles the OK button of the new-group dialog. It rejects an empty name or a name equal to an
 * existing group title with a toast and keeps the dialog open. Otherwise it asks the server to
 * create the group, using the activity's refresh handler, then hides the keyboard and closes the
 * dialog.
 */
package com.hl.matrix.ui.activities;

import android.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.core.model.GroupItem;

import java.util.List;

class NewGroupConfirmListener implements View.OnClickListener{
    final NewGroupClickListener parent;
    final EditText input;
    final InputMethodManager inputMethodManager;
    final AlertDialog dialog;

    NewGroupConfirmListener(NewGroupClickListener parent, EditText input,
                            InputMethodManager inputMethodManager, AlertDialog dialog) {
        this.parent = parent;
        this.input = input;
        this.inputMethodManager = inputMethodManager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The name is used exactly as typed, with no trimming: "  " counts as non-empty, and "Work
        // " is different from "Work".
        String groupName = input.getText().toString();
        if (groupName.isEmpty()) {
            Toast.makeText(parent.activity.app.getApplicationContext(),
                    R.string.group_name_can_not_empty, Toast.LENGTH_SHORT).show();
        } else {
            boolean existGroup = false;
            List<GroupItem> groups = parent.activity.app.subscribeManager.getGroups();
            // A null group list is treated as having no groups, so any non-empty name is accepted.
            if (groups != null) {
                for (int i = 0; i < groups.size(); i++) {
                    GroupItem group = groups.get(i);
                    // The match is exact and case-sensitive, so "news" is allowed when only "News"
                    // exists.
                    if (group.title.equals(groupName)) {
                        existGroup = true;
                        break;
                    }
                }
            }
            if (existGroup) {
                Toast.makeText(parent.activity.app.getApplicationContext(),
                        R.string.group_name_exist, Toast.LENGTH_SHORT).show();
            } else {
                // The dialog closes right after the request is sent, without waiting for the
                // server's answer; the result goes to the refresh handler.
                parent.activity.app.subscribeClient.createGroup(groupName,
                        parent.activity.createRefreshHandler());
                //隐藏软键盘
                inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
                dialog.dismiss();
            }
        }
    }
}
