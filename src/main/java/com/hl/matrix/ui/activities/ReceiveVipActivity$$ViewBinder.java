/*
 * Binds the share button of the receive-VIP screen into `shareToWeChatMomentsBtn`, and clears it
 * again on unbind. No click listener is attached here.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.hl.matrix.R;

public class ReceiveVipActivity$$ViewBinder<T extends ReceiveVipActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Required lookup: binding fails if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.share_to_wechatmoments_btn, "field 'shareToWeChatMomentsBtn'");
    target.shareToWeChatMomentsBtn = finder.castView(view, R.id.share_to_wechatmoments_btn, "field 'shareToWeChatMomentsBtn'");
  }

  @Override public void unbind(T target) {
    target.shareToWeChatMomentsBtn = null;
  }
}
