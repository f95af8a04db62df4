/*
 * Applies a new title, typed into a dialog's text field, to an existing group. A click first
 * refuses an empty name, then scans the adapter's groups for another group with that title. Either
 * failure shows a toast and returns before the dialog is dismissed, so the user can edit the name
 * again. On success, a copy of the group carrying the new title goes to the subscribe client as a
 * "title" update, the keyboard is hidden and the dialog closes.
 */
package com.hl.matrix.ui.adapters;

import android.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.core.model.GroupItem;

class CreateGroupListener implements View.OnClickListener {
    final SubscribeListAdapter adapter;
    final EditText nameInput;
    final GroupItem group;
    final InputMethodManager inputManager;
    final AlertDialog dialog;

    CreateGroupListener(SubscribeListAdapter subscribelistadapter, EditText edittext, GroupItem groupitem, InputMethodManager inputmethodmanager, AlertDialog alertdialog) {
        this.adapter = subscribelistadapter;
        this.nameInput = edittext;
        this.group = groupitem;
        this.inputManager = inputmethodmanager;
        this.dialog = alertdialog;
    }

    @Override
    public void onClick(View view) {
        String name = nameInput.getText().toString();
        // Only a zero-length string is refused; a name made of spaces still goes on to the
        // duplicate check.
        if (!name.isEmpty()) {
            int i = 0;
            boolean flag = false;
            do {
                if (i >= adapter.groups.size())
                    break;
                GroupItem groupitem = adapter.groups.get(i);
                // The group being renamed is excluded from the check, so keeping its own title
                // passes: with groups A and B, renaming B to "B" succeeds, while renaming B to "A"
                // sets the flag.
                if (!group.equals(groupitem) && groupitem.title.equals(name)) {
                    flag = true;
                    break;
                }
                i++;
            } while (true);
            if (flag) {
                Toast.makeText(adapter.app.getApplicationContext(), R.string.group_name_exist, Toast.LENGTH_SHORT).show();
                return;
            }
            GroupItem groupitem1 = new GroupItem(group);
            groupitem1.title = name;
            adapter.app.subscribeClient.updateGroup(groupitem1, "title", groupitem1.title);
            inputManager.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
            dialog.dismiss();
            return;
        } else {
            Toast.makeText(adapter.app.getApplicationContext(), R.string.group_name_can_not_empty, Toast.LENGTH_SHORT).show();
            return;
        }
    }
}
