/*
 * Validates the name typed into the new-group dialog and, if it passes, hands it to
 * themeManager.addFavorite. It is installed directly on the positive button after show(), so a
 * failed check shows only a toast and leaves the dialog open for another try. Only a successful
 * add hides the keyboard and dismisses the dialog.
 */
package com.hl.matrix.ui.adapters;

import android.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.core.model.FavoriteGroupItem;
import com.hl.matrix.core.model.NewsSummary;

import java.util.List;

class CreateGroupClickListener implements View.OnClickListener {
    final ArticleListAdapter adapter;
    final EditText editText;
    final NewsSummary info;
    final boolean favoriteItem;
    final InputMethodManager inputMethodManager;
    final android.app.AlertDialog dlg;

    CreateGroupClickListener(ArticleListAdapter adapter, EditText editText, NewsSummary info, boolean favoriteItem, InputMethodManager inputMethodManager, AlertDialog dlg) {
        this.adapter = adapter;
        this.editText = editText;
        this.info = info;
        this.favoriteItem = favoriteItem;
        this.inputMethodManager = inputMethodManager;
        this.dlg = dlg;
    }

    @Override
    public void onClick(View v) {
        String title = editText.getText().toString();
        // The text is not trimmed, so a name of only spaces passes this check.
        if (title.isEmpty()) {
            Toast.makeText(adapter.app.getApplicationContext(), R.string.group_name_can_not_empty, Toast.LENGTH_SHORT).show();
        } else {
            List<FavoriteGroupItem> groups1 = adapter.app.accountManager.getFavoriteGroups();
            boolean exists = false;
            boolean create = favoriteItem;

            // Duplicate check uses exact, case-sensitive equals on titles; a null group list
            // counts as no duplicates.
            if (groups1 != null) {
                for (int i = 0; i < groups1.size(); ++i) {
                    if (groups1.get(i).title.equals(title)) {
                        exists = true;
                        break;
                    }
                }

            }

            if (exists) {
                Toast.makeText(adapter.app.getApplicationContext(), R.string.group_name_exist, Toast.LENGTH_SHORT).show();
            } else {
                // The article's current group is looked up by info.favoriteID and passed along
                // with the new title, the summary and the favoriteItem flag.
                FavoriteGroupItem newGroup = adapter.app.accountManager.findFavoriteGroup(info.favoriteID);
                adapter.app.themeManager.addFavorite(title, newGroup, info, create);
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                dlg.dismiss();
            }
        }
    }
}
