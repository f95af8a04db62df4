/*
 * Confirm handler for a nickname dialog: it checks the typed text's length and characters, and on
 * success copies it into the fragment's nickname field, hides the keyboard and closes the dialog.
 * On either failure a toast explains why and the dialog stays open.
 */
package com.hl.matrix.ui.fragments;

import android.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.hl.matrix.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class NickNameConfirmListener implements View.OnClickListener {
    final ImprovePersonalInformationFragment fragment;
    final EditText editText;
    final InputMethodManager inputMethodManager;
    final AlertDialog dialog;

    NickNameConfirmListener(ImprovePersonalInformationFragment fragment, EditText editText, InputMethodManager inputMethodManager, AlertDialog alertDialog) {
        this.fragment = fragment;
        this.editText = editText;
        this.inputMethodManager = inputMethodManager;
        dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        String _nickName = editText.getText().toString();
        int _quality = _nickName.length();

        // Length counts UTF-16 chars and 3 to 30 inclusive passes; "ab" (2) or a 31-char string is
        // rejected.
        if (_quality < 3 || _quality > 30) {
            Toast.makeText(fragment.app.getApplicationContext(), R.string.nick_invalid_length, Toast.LENGTH_SHORT).show();
        } else {
            // Allowed characters are ASCII letters, digits, underscore, hyphen and CJK ideographs
            // U+4E00 to U+9FA5, so "ab c" fails on the space.
            Pattern pattern = Pattern.compile("^[A-Za-z0-9_\\-\\u4e00-\\u9fa5]+$");
            Matcher matcher = pattern.matcher(_nickName);
            if (!matcher.matches()) {
                Toast.makeText(fragment.app.getApplicationContext(), R.string.nick_invalid_letter, Toast.LENGTH_SHORT).show();
            } else {
                fragment.nickNameView.setText(_nickName);
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                dialog.dismiss();
            }
        }
    }
}
