/*
 * Validates the nickname typed in the dialog and, only if it passes, sends it to the server as the
 * name field. A failed check shows a toast and leaves the dialog open so the text can be
 * corrected. A passing name hides the keyboard and closes the dialog before the reply arrives,
 * leaving the local update to NickNameUpdateHandler.
 */
package com.hl.matrix.ui.activities;

import android.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.hl.matrix.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class NickNameDialogConfirmListener implements View.OnClickListener {
    final UserAccountActivity activity;
    final EditText nickNameInput;
    final InputMethodManager inputMethodManager;
    final AlertDialog dialog;

    NickNameDialogConfirmListener(UserAccountActivity activity, EditText nickNameInput, InputMethodManager inputMethodManager, AlertDialog dialog) {
        this.activity = activity;
        this.nickNameInput = nickNameInput;
        this.inputMethodManager = inputMethodManager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String nickName = nickNameInput.getText().toString();
        int nickNameLength = nickName.length();
        // Length is counted in UTF-16 chars and must be 3 to 30 inclusive: "ab" fails, "abc"
        // passes, and a 31-char name fails.
        if (nickNameLength < 3 || nickNameLength > 30) {
            Toast.makeText(activity.app.getApplicationContext(), R.string.nick_invalid_length, Toast.LENGTH_SHORT).show();
        } else {
            // Allows only ASCII letters, digits, underscore, hyphen and characters from U+4E00 to
            // U+9FA5. For example, "tom_1" passes but "tom 1" fails on the space.
            Pattern pattern = Pattern.compile("^[A-Za-z0-9_\\-\\u4e00-\\u9fa5]+$");
            Matcher matcher = pattern.matcher(nickName);
            if (!matcher.matches()) {
                Toast.makeText(activity.app.getApplicationContext(), R.string.nick_invalid_letter, Toast.LENGTH_SHORT).show();
            } else {
                activity.app.themeManager.updateSocialInfo("name", nickName, new NickNameUpdateHandler(this, nickName));
                inputMethodManager.hideSoftInputFromWindow(nickNameInput.getWindowToken(), 0);
                dialog.dismiss();
            }
        }
    }
}
