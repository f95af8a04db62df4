/*
 * Binds the four view fields of PeopleViewHolder from a row view and clears them again. bind looks
 * up each id with findRequiredView, which fails when the id is absent from the row, then casts the
 * view to the field's declared type. The quoted field name is used only in the failure message.
 */
package com.hl.matrix.ui.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.hl.matrix.R;

public class BasePeopleAdapter$PeopleViewHolder$$ViewBinder<T extends BasePeopleAdapter.PeopleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_avater, "field 'userAvater'");
    target.userAvater = finder.castView(view, R.id.user_avater, "field 'userAvater'");
    view = finder.findRequiredView(source, R.id.user_nick_name, "field 'userNickName'");
    target.userNickName = finder.castView(view, R.id.user_nick_name, "field 'userNickName'");
    view = finder.findRequiredView(source, R.id.user_description, "field 'userDescription'");
    target.userDescription = finder.castView(view, R.id.user_description, "field 'userDescription'");
    view = finder.findRequiredView(source, R.id.follow_state, "field 'userFollowState'");
    target.userFollowState = finder.castView(view, R.id.follow_state, "field 'userFollowState'");
  }

  /**
   * Nulls the same four fields that bind sets, so the holder no longer references the row's views.
   */
  @Override public void unbind(T target) {
    target.userAvater = null;
    target.userNickName = null;
    target.userDescription = null;
    target.userFollowState = null;
  }
}
