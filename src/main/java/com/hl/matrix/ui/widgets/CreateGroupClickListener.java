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

final class CreateGroupClickListener implements View.OnClickListener {
    final EditText editText;
    final InputMethodManager inputMethodManager;
    final AlertDialog dialog;

    CreateGroupClickListener(EditText et, InputMethodManager imm, AlertDialog d) {
        super();
        this.editText = et;
        this.inputMethodManager = imm;
        this.dialog = d;
    }

    @Override
	public void onClick(View view) {
        String title = this.editText.getText().toString();
        // An empty name shows a short toast (duration 0 is LENGTH_SHORT) and keeps the dialog
        // open. Whitespace-only names pass this check.
        if(title.isEmpty()) {
            Toast.makeText(MatrixApplication.instance.getApplicationContext(), R.string.group_name_can_not_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        boolean exist = false;
        List<FavoriteGroupItem> groups = MatrixApplication.instance.accountManager.getFavoriteGroups();
        if(groups != null) {
            int i;
            // Matching is exact and case-sensitive. A null group list counts as no duplicates.
            for(i = 0; i < groups.size(); ++i) {
                if(groups.get(i).title.equals(title)) {
                    exist = true;
                    break;
                }
            }
        }

        // On a duplicate, the dialog stays open so the name can be edited.
        if(exist) {
            Toast.makeText(MatrixApplication.instance.getApplicationContext(), R.string.group_name_exist, Toast.LENGTH_SHORT).show();
        }
        else {
            MatrixApplication.instance.themeManager.addFavorite(title, null, null, false);
            this.inputMethodManager.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
            this.dialog.dismiss();
        }
    }
}
