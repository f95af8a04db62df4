/*
 * Binds BindAccountActivity's views. For each of the five bind buttons it looks up the required
 * view, casts it into the activity field, and attaches a debounced click listener that calls the
 * matching OnBind… method. It then fills the five note fields. unbind sets all ten fields back to
 * null.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hl.matrix.R;

/**
 * T is bound to BindAccountActivity or a subclass, so the fields and handlers can be reached
 * directly.
 */
public class BindAccountActivity$$ViewBinder<T extends BindAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error built from this description if the id is missing from
    // the inflated layout.
    view = finder.findRequiredView(source, R.id.bind_mobile_btn, "field 'bindMobileBtn' and method 'OnBindMobile'");
    target.bindMobileBtn = finder.castView(view, R.id.bind_mobile_btn, "field 'bindMobileBtn'");
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // rapid double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnBindMobile();
      }
    });
    view = finder.findRequiredView(source, R.id.bind_email_btn, "field 'bindEmailBtn' and method 'OnBindEmail'");
    target.bindEmailBtn = finder.castView(view, R.id.bind_email_btn, "field 'bindEmailBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnBindEmail();
      }
    });
    view = finder.findRequiredView(source, R.id.bind_qq_btn, "field 'bindQQBtn' and method 'OnBindQQ'");
    target.bindQQBtn = finder.castView(view, R.id.bind_qq_btn, "field 'bindQQBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnBindQQ();
      }
    });
    view = finder.findRequiredView(source, R.id.bind_weixin_btn, "field 'bindWeixinBtn' and method 'OnBindWeixin'");
    target.bindWeixinBtn = finder.castView(view, R.id.bind_weixin_btn, "field 'bindWeixinBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnBindWeixin();
      }
    });
    view = finder.findRequiredView(source, R.id.bind_sinaweibo_btn, "field 'bindSinaweiboBtn' and method 'OnBindSinaweibo'");
    target.bindSinaweiboBtn = finder.castView(view, R.id.bind_sinaweibo_btn, "field 'bindSinaweiboBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnBindSinaweibo();
      }
    });
    // The note views are only assigned to fields and get no listeners.
    target.bindMobileNote = finder.castView(finder.findRequiredView(source, R.id.bind_mobile_note, "field 'bindMobileNote'"), R.id.bind_mobile_note, "field 'bindMobileNote'");
    target.bindEmailNote = finder.castView(finder.findRequiredView(source, R.id.bind_email_note, "field 'bindEmailNote'"), R.id.bind_email_note, "field 'bindEmailNote'");
    target.bindQQNote = finder.castView(finder.findRequiredView(source, R.id.bind_qq_note, "field 'bindQQNote'"), R.id.bind_qq_note, "field 'bindQQNote'");
    target.bindWeixinNote = finder.castView(finder.findRequiredView(source, R.id.bind_weixin_note, "field 'bindWeixinNote'"), R.id.bind_weixin_note, "field 'bindWeixinNote'");
    target.bindSinaweiboNote = finder.castView(finder.findRequiredView(source, R.id.bind_sinaweibo_note, "field 'bindSinaweiboNote'"), R.id.bind_sinaweibo_note, "field 'bindSinaweiboNote'");
  }

  /**
   * Only the activity's fields are cleared. The click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.bindMobileBtn = null;
    target.bindEmailBtn = null;
    target.bindQQBtn = null;
    target.bindWeixinBtn = null;
    target.bindSinaweiboBtn = null;
    target.bindMobileNote = null;
    target.bindEmailNote = null;
    target.bindQQNote = null;
    target.bindWeixinNote = null;
    target.bindSinaweiboNote = null;
  }
}
