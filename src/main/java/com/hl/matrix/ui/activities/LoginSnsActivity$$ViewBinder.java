/*
 * Connects LoginSnsActivity's layout to its fields and buttons. bind looks up the user-name and
 * password edits, casts them into the target's fields, and attaches click listeners built from
 * this binder and the target to the bind and create-account buttons. unbind clears the two fields
 * again.
 */
package com.hl.matrix.ui.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.hl.matrix.R;

public class LoginSnsActivity$$ViewBinder<T extends LoginSnsActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.userNameEdit = finder.castView(finder.findRequiredView(source, R.id.user_name, "field 'userNameEdit'"), R.id.user_name, "field 'userNameEdit'");
    target.passwordEdit = finder.castView(finder.findRequiredView(source, R.id.password, "field 'passwordEdit'"), R.id.password, "field 'passwordEdit'");
    // Button views are only looked up to receive a listener, so they are never stored on the
    // target; findRequiredView fails with the given label if the view is absent from the layout.
    view = finder.findRequiredView(source, R.id.bind_btn, "method 'onBindAccount'");
    view.setOnClickListener(new LoginSnsBindAccountListener(this, target));
    view = finder.findRequiredView(source, R.id.create_new_account_btn, "method 'onCreateNewAccount'");
    view.setOnClickListener(new LoginSnsCreateAccountListener(this, target));
  }

  /**
   * Only the two fields that bind assigned are nulled here.
   */
  @Override public void unbind(T target) {
    target.userNameEdit = null;
    target.passwordEdit = null;
  }
}
