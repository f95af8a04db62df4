/*
 * Attaches the browser screen's web view and its back and forward buttons to fields, and forwards
 * taps on forward, back, share and close to the matching activity methods. Every id is required,
 * so a layout without one of them fails as soon as bind runs, and the quoted text names the field
 * or method involved.
 */
package com.hl.matrix.ui.activities;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.hl.matrix.R;
import com.hl.matrix.ui.widgets.IconFontTextView;

public class BrowserActivity$$ViewBinder<T extends BrowserActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.browser_view, "field 'webView'");
    target.webView = finder.castView(view, R.id.browser_view, "field 'webView'");
    view = finder.findRequiredView(source, R.id.forward_btn, "field 'forwardBtn' and method 'onForwardClick'");
    target.forwardBtn = finder.castView(view, R.id.forward_btn, "field 'forwardBtn'");
    // Debounced, so taps landing right after one another count once and cannot step through
    // history twice by accident.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onForwardClick();
        }
      });
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onBackClick'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onBackClick();
        }
      });
    // Share and close only get a listener; the activity keeps no field for either view.
    view = finder.findRequiredView(source, R.id.share_btn, "method 'onShareClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onShareClick();
        }
      });
    view = finder.findRequiredView(source, R.id.close_btn, "method 'onCloseClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onCloseClick();
        }
      });
  }

  /**
   * Clears the three view fields so the activity no longer holds those views; the click listeners
   * set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.webView = null;
    target.forwardBtn = null;
    target.backBtn = null;
  }
}
