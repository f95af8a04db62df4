/*
 * Binds the five view fields of ConversationViewHolder from a conversation row, using
 * findRequiredView to look up each id and castView to cast it to the field's type. Note that the
 * nickName field is bound from the user_nick_name id. A missing id makes bind fail, with the
 * quoted field name in the message.
 */
package com.hl.matrix.ui.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.hl.matrix.R;

public class ConversationAdapter$ConversationViewHolder$$ViewBinder<T extends ConversationAdapter.ConversationViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_avater, "field 'userAvater'");
    target.userAvater = finder.castView(view, R.id.user_avater, "field 'userAvater'");
    view = finder.findRequiredView(source, R.id.user_nick_name, "field 'nickName'");
    target.nickName = finder.castView(view, R.id.user_nick_name, "field 'nickName'");
    view = finder.findRequiredView(source, R.id.unread_count_text, "field 'unreadCountText'");
    target.unreadCountText = finder.castView(view, R.id.unread_count_text, "field 'unreadCountText'");
    view = finder.findRequiredView(source, R.id.time_text, "field 'timeText'");
    target.timeText = finder.castView(view, R.id.time_text, "field 'timeText'");
    view = finder.findRequiredView(source, R.id.message, "field 'message'");
    target.message = finder.castView(view, R.id.message, "field 'message'");
  }

  /**
   * Clears exactly the five fields bind assigned, releasing the holder's references to the row's
   * views.
   */
  @Override public void unbind(T target) {
    target.userAvater = null;
    target.nickName = null;
    target.unreadCountText = null;
    target.timeText = null;
    target.message = null;
  }
}
