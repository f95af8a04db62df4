/*
 * Confirm handler of the create-group dialog. It rejects an empty name and any name already used
 * by a favorite group. Otherwise it favorites the current article into a new group with that name.
 * The cached article summary is flagged and saved to the database for the current user before the
 * theme manager records the favorite. Only after that are the favorite view refreshed, the
 * keyboard hidden and the dialog dismissed.
 */
package com.hl.matrix.ui.fragments;

import android.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.core.model.FavoriteGroupItem;
import com.hl.matrix.core.model.NewsSummary;

import java.util.List;

/**
 * 创建分组列表按钮点击
 */
class CreateGroupClickListener implements View.OnClickListener {
    final NewsFragment fragment;
    final EditText nameEdit;
    final InputMethodManager inputMethodManager;
    final AlertDialog dialog;

    CreateGroupClickListener(NewsFragment fragment, EditText nameEdit, InputMethodManager inputMethodManager, AlertDialog dialog) {
        this.fragment = fragment;
        this.nameEdit = nameEdit;
        this.inputMethodManager = inputMethodManager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        String title = nameEdit.getText().toString();
        // An empty name shows a toast and leaves the dialog open; a name of only spaces is not
        // empty and passes this check.
        if (title.isEmpty()) {
            Toast.makeText(fragment.app.getApplicationContext(), R.string.group_name_can_not_empty, Toast.LENGTH_SHORT).show();
        } else {

            boolean found = false;
            List<FavoriteGroupItem> items = fragment.app.accountManager.getFavoriteGroups();
            // A null group list means there are no groups to clash with, so the name is accepted.
            if (items != null)
                for (int i = 0; i < items.size(); ++i) {
                    FavoriteGroupItem item = items.get(i);
                    // Names are compared exactly and with case, and the first match ends the scan.
                    if (item.title.equals(title)) {
                        found = true;
                        break;
                    }
                }
            // On a duplicate name the dialog stays open, so the user can edit the name and confirm
            // again.
            if (found) {
                Toast.makeText(fragment.app.getApplicationContext(), R.string.group_name_exist, Toast.LENGTH_SHORT).show();
            } else {
                NewsSummary summary = fragment.app.newsCache.getSummary(fragment.newsId);
                summary.isFavorite = true;
                summary.favoriteID = "none";
                fragment.app.dbHelper.updateNewsSummary(summary, fragment.app.accountManager.getUserId());
                fragment.app.themeManager.addFavorite(title, null, summary, false);
                fragment.updateFavoriteView();
                inputMethodManager.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);      //隐藏键盘
                dialog.dismiss();
            }
        }
    }
}
