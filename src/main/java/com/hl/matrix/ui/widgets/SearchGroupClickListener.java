/*
 * Confirm-button handler for a new-group dialog. It reads the typed name and rejects it with a
 * toast if it is empty or equals the title of an existing group. Otherwise it asks subscribeClient
 * to create the group, using a response handler the controller builds from subscribeInfo and
 * groupItem. Only after that request is sent does it hide the soft keyboard and dismiss the
 * dialog, so a rejected name leaves the dialog open for correction.
 */
package com.hl.matrix.ui.widgets;

import android.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.core.model.GroupItem;
import com.hl.matrix.core.model.Subscribe;

import java.util.List;

class SearchGroupClickListener implements View.OnClickListener {
    final SubscribeGroupController outer;
    final EditText nameEditText;
    final Subscribe subscribeInfo;
    final GroupItem groupItem;
    final InputMethodManager inputMethodManager;
    final AlertDialog dialog;

    SearchGroupClickListener(SubscribeGroupController outer, EditText nameEditText,
            Subscribe subscribeInfo, GroupItem groupItem,
            InputMethodManager inputMethodManager, AlertDialog dialog) {
        this.outer = outer;
        this.nameEditText = nameEditText;
        this.subscribeInfo = subscribeInfo;
        this.groupItem = groupItem;
        this.inputMethodManager = inputMethodManager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String categoryName = nameEditText.getText().toString();
        if (categoryName.isEmpty()) {
            Toast toast = Toast.makeText(outer.app.getApplicationContext(), R.string.group_name_can_not_empty, Toast.LENGTH_SHORT);
            toast.show();
        } else {
            List<GroupItem> list = outer.app.subscribeManager.getGroups();
            boolean exist = false;
            // A null group list counts as no existing groups, so any non-empty name is accepted.
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    GroupItem item = list.get(i);
                    // The match is exact and case-sensitive, and the input is not trimmed. "News "
                    // and "news" are both treated as new when "News" exists.
                    if (item.title.equals(categoryName)) {
                        exist = true;
                        break;
                    }
                }
            }

            if (exist) {
                Toast toast = Toast.makeText(outer.app.getApplicationContext(), R.string.group_name_exist , Toast.LENGTH_SHORT);
                toast.show();
            } else {
                outer.app.subscribeClient.createGroup(categoryName, outer.createGroupResponseHandler(subscribeInfo, groupItem));
                inputMethodManager.hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);
                dialog.dismiss();
            }
        }
    }
}
