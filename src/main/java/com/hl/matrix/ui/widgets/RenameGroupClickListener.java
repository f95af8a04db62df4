/*
 * Positive-button handler for the rename dialog. It refuses an empty name, or a name equal to any
 * group title from the account manager, by showing a short toast and leaving the dialog open.
 * Otherwise it sends an item built from the group, with the new title, to updateFavorite under
 * field "title" with code 0, then hides the keyboard and closes the dialog.
 */
package com.hl.matrix.ui.widgets;

import android.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.model.FavoriteGroupItem;

import java.util.List;

final class RenameGroupClickListener implements View.OnClickListener
{
    final EditText editText;
    final FavoriteGroupItem group;
    final InputMethodManager inputMethodManager;
    final AlertDialog dialog;

    RenameGroupClickListener(EditText e, FavoriteGroupItem g, InputMethodManager i, AlertDialog d)
    {
        editText = e;
        group = g;
        inputMethodManager = i;
        dialog = d;
    }

    @Override
    public void onClick(View v)
    {
        // The text is compared exactly as typed, with no trimming, so " a" and "a" count as
        // different names.
        String text = editText.getText().toString();
        if(!text.isEmpty())
        {
            boolean matched = false;
            // A null list leaves nothing to clash with, so the rename goes ahead.
            List<FavoriteGroupItem> groups = MatrixApplication.instance.accountManager.getFavoriteGroups();
            if(groups != null)
            {
                for(int i = 0; i < groups.size(); i++)
                {
                    // The match is exact and case-sensitive, and the group's own current title
                    // counts too: submitting "Work" unchanged for a group titled "Work" shows the
                    // name-exists toast.
                    if(groups.get(i).title.equals(text))
                    {
                        matched = true;
                        break;
                    }
                }
            }
            if(matched)
            {
                // The dialog is not dismissed, so the user can edit the name and try again.
                Toast.makeText(MatrixApplication.instance.getApplicationContext(),
                        R.string.group_name_exist, Toast.LENGTH_SHORT).show();
            }
            else
            {
                FavoriteGroupItem copy = new FavoriteGroupItem(group);
                copy.title = text;

                MatrixApplication.instance.themeManager.updateFavorite("title", copy.title,
                        copy, 0);

                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                dialog.dismiss();
            }
        }
        else
        {
            // An empty field also keeps the dialog open.
            Toast.makeText(MatrixApplication.instance.getApplicationContext(),
                    R.string.group_name_can_not_empty, Toast.LENGTH_SHORT).show();
        }
    }
}
