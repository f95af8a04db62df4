/*
 * Positive-button handler for the description dialog. It reads the edited text and puts it on a
 * new FavoriteGroupItem built from the group. It sends that item to the theme manager's
 * updateFavorite under the field name "description" with code 1, then hides the keyboard and
 * closes the dialog.
 */
package com.hl.matrix.ui.widgets;

import android.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.model.FavoriteGroupItem;

final class DescriptionSaveClickListener implements View.OnClickListener
{
    final EditText editText;
    final FavoriteGroupItem group;
    final InputMethodManager inputMethodManager;
    final AlertDialog dialog;

    DescriptionSaveClickListener(EditText e, FavoriteGroupItem g, InputMethodManager i, AlertDialog d)
    {
        editText = e;
        group = g;
        inputMethodManager = i;
        dialog = d;
    }

    @Override
    public void onClick(View v)
    {
        // Empty text is accepted here, unlike in the rename handler, so a description can be
        // cleared.
        String text = editText.getText().toString();
        // The edit goes on a new item built from the group rather than on the group object passed
        // in.
        FavoriteGroupItem copy = new FavoriteGroupItem(group);
        copy.description = text;

        MatrixApplication.instance.themeManager.updateFavorite("description", copy.description,
                copy, 1);

        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        dialog.dismiss();
    }
}
