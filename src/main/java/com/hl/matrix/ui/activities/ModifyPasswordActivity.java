/*
 * Lets a signed-in user change their password. Two toggles switch each password edit between its
 * two input types and swap the toggle's label. The OK button checks that both fields are filled,
 * then sends MD5 hashes of the old and new passwords to themeManager.resetPassword with
 * ModifyPasswordResponseHandler.
 */
package com.hl.matrix.ui.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hl.matrix.R;
import com.hl.matrix.util.CommonUtils;

public class ModifyPasswordActivity extends BaseActivity {
    @Bind(R.id.old_password)
    EditText oldPasswordEdit;
    @Bind(R.id.new_password)
    EditText newPasswordEdit;
    ProgressDialog progressDialog;
    @Bind(R.id.showOldPassword)
    TextView showOldPassword;
    @Bind(R.id.showNewPassword)
    TextView showNewPassword;

    /**
     * Flips the old-password field between input types 144 and 129. Any value other than 144,
     * including the layout's starting type, is treated as the second state and switches to 144
     * with the hide_password label.
     */
    @OnClick(R.id.showOldPassword)
    void onShowOldPassword() {
        if (oldPasswordEdit.getInputType() == 144) {
            oldPasswordEdit.setInputType(129);
            // Places the caret after the last character, since changing the input type can move
            // it.
            oldPasswordEdit.setSelection(oldPasswordEdit.getEditableText().length());
            showOldPassword.setText(R.string.show_password);
        } else {
            oldPasswordEdit.setInputType(144);
            oldPasswordEdit.setSelection(oldPasswordEdit.getEditableText().length());
            showOldPassword.setText(R.string.hide_password);
        }
    }

    /**
     * Same toggle as onShowOldPassword, applied to the new-password field and its label.
     */
    @OnClick(R.id.showNewPassword)
    void onShowNewPassword() {
        if (newPasswordEdit.getInputType() == 144) {
            newPasswordEdit.setInputType(129);
            newPasswordEdit.setSelection(newPasswordEdit.getEditableText().length());
            showNewPassword.setText(R.string.show_password);
        } else {
            newPasswordEdit.setInputType(144);
            newPasswordEdit.setSelection(newPasswordEdit.getEditableText().length());
            showNewPassword.setText(R.string.hide_password);
        }
    }

    /**
     * Checks the old password before the new one, so only the first missing field is reported and
     * nothing is sent until both are non-empty.
     */
    @OnClick(R.id.ok_btn)
    void OnModifyPassword() {
        String originPassword = oldPasswordEdit.getText().toString();
        if (originPassword.isEmpty()) {
            Toast.makeText(getApplicationContext(), R.string.old_password_is_not_empty, Toast.LENGTH_SHORT).show();
        } else {
            String newPassword = newPasswordEdit.getText().toString();
            if (newPassword.isEmpty()) {
                Toast.makeText(getApplicationContext(), R.string.new_password_is_not_empty, Toast.LENGTH_SHORT).show();
            } else {
                String oldPwd = CommonUtils.md5(originPassword);
                String rePwd = CommonUtils.md5(newPassword);
                ModifyPasswordResponseHandler handler = new ModifyPasswordResponseHandler(this);
                // Only the hashes are passed on; the plain text stays in the edit fields.
                app.themeManager.resetPassword(oldPwd, rePwd, handler);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_password_layout);
        ButterKnife.bind(this);
        RelativeLayout leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
        leftLayout.setVisibility(View.VISIBLE);
        // The left layout is made visible and used as the back control.
        leftLayout.setOnClickListener(new ModifyPasswordBackListener(this));

        TextView titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(R.string.modify_passowrd);
    }
}
