/*
 * Shows a settings-style menu for the signed-in user. One row opens account details, one opens
 * password change, and a button asks for confirmation before signing out. `ButterKnife.bind` wires
 * the three annotated views and their `@OnClick` handlers, while the back button and title are set
 * up by hand. Sign-out itself runs in `ExitAccountConfirmListener`, which is given this activity.
 */
package com.hl.matrix.ui.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.loopj.android.http.ResponseHandlerInterface;

public class PersonalCenterActivity extends BaseActivity {

    @Bind(R.id.user_account_detail_layout)
    RelativeLayout userAccountDetailLayout;
    @Bind(R.id.modify_password_layout)
    RelativeLayout modifyPasswordLayout;
    @Bind(R.id.exit_account)
    Button exitAccountBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.personal_center_layout);
        // Must run after `setContentView`, because binding looks the annotated ids up in the
        // inflated layout.
        ButterKnife.bind(this);
        // The back area is made visible here because the shared title bar may hide it by default.
        // Its click is handled by `PersonalCenterBackListener`.
        RelativeLayout back_layout = (RelativeLayout) findViewById(R.id.left_layout);
        back_layout.setVisibility(View.VISIBLE);
        back_layout.setOnClickListener(new PersonalCenterBackListener(this));
        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText(R.string.personal_center);
    }

    @OnClick(R.id.user_account_detail_layout)
    void OnGoUserAccountDetail() {

        Intent intent = new Intent(this, UserAccountActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.modify_password_layout)
    void OnModifyPassword() {

        Intent intent = new Intent(this, ModifyPasswordActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.exit_account)
    void onExitAccountClick() {

        // The dialog theme comes from the app-wide `displayMode`, so the confirmation matches the
        // current display mode. OK hands off to `ExitAccountConfirmListener` and Cancel to
        // `ExitAccountCancelListener`.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, MatrixApplication.displayMode);
        builder.setTitle(getText(R.string.dlg_note_title));
        builder.setMessage(R.string.confirm_login_out);
        builder.setPositiveButton(getText(R.string.dlg_ok_text), new ExitAccountConfirmListener(this));
        builder.setNegativeButton(getText(R.string.dlg_cancel_text), new ExitAccountCancelListener(this));

        AlertDialog alertDialog = builder.create();
        // Tapping outside the dialog dismisses it the same way Cancel would close it, without
        // signing out.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Package-level factory that gives callers an `EmptyResponseHandler` for requests whose
     * response needs no handling.
     */
    static ResponseHandlerInterface createResponseHandler() {

        return new EmptyResponseHandler();
    }

}
