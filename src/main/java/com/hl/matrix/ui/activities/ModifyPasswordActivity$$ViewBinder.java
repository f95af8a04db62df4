/*
 * Connects ModifyPasswordActivity's layout to its fields and buttons. bind casts the old and new
 * password edits and the two toggle labels into the target, and attaches click listeners made from
 * this binder and the target to the two toggles and the OK button. unbind nulls all four fields.
 */
package com.hl.matrix.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hl.matrix.R;

public class ModifyPasswordActivity$$ViewBinder<T extends ModifyPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.oldPasswordEdit = finder.castView(finder.findRequiredView(source, R.id.old_password, "field 'oldPasswordEdit'"), R.id.old_password, "field 'oldPasswordEdit'");
    target.newPasswordEdit = finder.castView(finder.findRequiredView(source, R.id.new_password, "field 'newPasswordEdit'"), R.id.new_password, "field 'newPasswordEdit'");
    // Each toggle view is found once and used for both the field cast and the listener, so the
    // field and the click target are the same view.
    view = finder.findRequiredView(source, R.id.showOldPassword, "field 'showOldPassword' and method 'onShowOldPassword'");
    target.showOldPassword = finder.castView(view, R.id.showOldPassword, "field 'showOldPassword'");
    view.setOnClickListener(new ShowOldPasswordListener(this, target));
    view = finder.findRequiredView(source, R.id.showNewPassword, "field 'showNewPassword' and method 'onShowNewPassword'");
    target.showNewPassword = finder.castView(view, R.id.showNewPassword, "field 'showNewPassword'");
    view.setOnClickListener(new ShowNewPasswordListener(this, target));
    // The OK button is only a click target, so it is not kept on the target.
    view = finder.findRequiredView(source, R.id.ok_btn, "method 'OnModifyPassword'");
    view.setOnClickListener(new ModifyPasswordListener(this, target));
  }

  /**
   * Clears every field bind assigned; the button listener lives only on the view.
   */
  @Override public void unbind(T target) {
    target.oldPasswordEdit = null;
    target.newPasswordEdit = null;
    target.showOldPassword = null;
    target.showNewPassword = null;
  }
}
