/*
 * Connects the personal center screen's three rows to the activity's fields and click handlers.
 * `bind` looks up each view in `source`, casts it into the matching field on `target` and attaches
 * a listener that calls the target's handler. `unbind` clears the same three fields.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hl.matrix.R;

public class PersonalCenterActivity$$ViewBinder<T extends PersonalCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // `findRequiredView` fails if the id is missing from the layout, and the description string
    // names the field and method in that error. The same `view` variable is reused for each of the
    // three bindings.
    view = finder.findRequiredView(source, R.id.user_account_detail_layout, "field 'userAccountDetailLayout' and method 'OnGoUserAccountDetail'");
    target.userAccountDetailLayout = finder.castView(view, R.id.user_account_detail_layout, "field 'userAccountDetailLayout'");
    // Rapid repeated taps are filtered, so a double tap opens the account detail screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.OnGoUserAccountDetail();
      }
    });
    view = finder.findRequiredView(source, R.id.modify_password_layout, "field 'modifyPasswordLayout' and method 'OnModifyPassword'");
    target.modifyPasswordLayout = finder.castView(view, R.id.modify_password_layout, "field 'modifyPasswordLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.OnModifyPassword();
      }
    });
    view = finder.findRequiredView(source, R.id.exit_account, "field 'exitAccountBtn' and method 'onExitAccountClick'");
    target.exitAccountBtn = finder.castView(view, R.id.exit_account, "field 'exitAccountBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onExitAccountClick();
      }
    });
  }

  /**
   * Only the field references are cleared here. The click listeners attached in `bind` stay on the
   * views.
   */
  @Override public void unbind(T target) {
    target.userAccountDetailLayout = null;
    target.modifyPasswordLayout = null;
    target.exitAccountBtn = null;
  }
}
