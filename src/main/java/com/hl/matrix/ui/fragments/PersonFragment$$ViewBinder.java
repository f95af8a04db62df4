/*
 * Wires PersonFragment's annotated fields to views in an inflated layout. bind looks up each id in
 * source, casts the view to the field's type and stores it. When a required view is missing or has
 * the wrong type, it throws with the quoted field or method text as the message.
 * personalDataLayout is stored as a plain View without a cast. unbind clears the same seven fields
 * so the fragment drops its view references.
 */
package com.hl.matrix.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hl.matrix.R;

public class PersonFragment$$ViewBinder<T extends PersonFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.subscribe_count_text, "field 'subscribeCountView'");
    target.subscribeCountView = finder.castView(view, R.id.subscribe_count_text, "field 'subscribeCountView'");
    view = finder.findRequiredView(source, R.id.readed_count_text, "field 'readedCountView'");
    target.readedCountView = finder.castView(view, R.id.readed_count_text, "field 'readedCountView'");
    view = finder.findRequiredView(source, R.id.favorite_count_text, "field 'favoritedCountView'");
    target.favoritedCountView = finder.castView(view, R.id.favorite_count_text, "field 'favoritedCountView'");
    view = finder.findRequiredView(source, R.id.subscribe_detail, "field 'subscribeDetailView'");
    target.subscribeDetailView = finder.castView(view, R.id.subscribe_detail, "field 'subscribeDetailView'");
    view = finder.findRequiredView(source, R.id.personal_data_layout, "field 'personalDataLayout'");
    target.personalDataLayout = view;
    view = finder.findRequiredView(source, R.id.message_unread_count, "field 'messageUnReadCount'");
    target.messageUnReadCount = finder.castView(view, R.id.message_unread_count, "field 'messageUnReadCount'");
    view = finder.findRequiredView(source, R.id.receive_vip_new_icon, "field 'receiveVipNewIcon'");
    target.receiveVipNewIcon = finder.castView(view, R.id.receive_vip_new_icon, "field 'receiveVipNewIcon'");
    // Only a click listener is installed for this view, built from this binder and the target; no
    // field holds the view, and unbind leaves the listener in place.
    view = finder.findRequiredView(source, R.id.bind_account_layout, "method 'OnBindAccount'");
    view.setOnClickListener(
      new AccountBindClickListener(this, target)
    );
  }

  @Override
  public void unbind(T target) {
    target.subscribeCountView = null;
    target.readedCountView = null;
    target.favoritedCountView = null;
    target.subscribeDetailView = null;
    target.personalDataLayout = null;
    target.messageUnReadCount = null;
    target.receiveVipNewIcon = null;
  }
}
