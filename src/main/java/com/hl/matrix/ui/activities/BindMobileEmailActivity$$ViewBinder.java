/*
 * Wires the bind/unbind screen's input fields to views found by id, and sends taps on the
 * send-code and OK views to the activity's OnSendBtn and OnOKBtn. Every lookup is required, so a
 * layout missing one of these ids fails while bind runs, and the quoted text names the field or
 * method involved in that failure.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.hl.matrix.R;
import com.hl.matrix.modules.colorUi.widget.ColorEditText;
import com.hl.matrix.modules.colorUi.widget.ColorTextView;

public class BindMobileEmailActivity$$ViewBinder<T extends BindMobileEmailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_text, "field 'editTextView'");
    target.editTextView = finder.castView(view, R.id.edit_text, "field 'editTextView'");
    view = finder.findRequiredView(source, R.id.send_verifycode, "field 'sendBtn' and method 'OnSendBtn'");
    target.sendBtn = finder.castView(view, R.id.send_verifycode, "field 'sendBtn'");
    // The debouncing listener ignores a tap that lands right after another, so a quick double tap
    // requests only one code.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.OnSendBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.verifycode_edit_text, "field 'verifyCodeEdit'");
    target.verifyCodeEdit = finder.castView(view, R.id.verifycode_edit_text, "field 'verifyCodeEdit'");
    view = finder.findRequiredView(source, R.id.password_edit_text, "field 'passwordEdit'");
    target.passwordEdit = finder.castView(view, R.id.password_edit_text, "field 'passwordEdit'");
    view = finder.findRequiredView(source, R.id.ok_btn, "method 'OnOKBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.OnOKBtn();
        }
      });
  }

  /**
   * Clears only the four view fields; the OK view was never stored in a field, so nothing here
   * refers to it.
   */
  @Override public void unbind(T target) {
    target.editTextView = null;
    target.sendBtn = null;
    target.verifyCodeEdit = null;
    target.passwordEdit = null;
  }
}
