/*
 * Handles pull gestures on the chat list. A pull-down takes the first adapter item as a message id
 * and looks up its ChatMessage in peopleCache. It then converts the message time to local time and
 * calls fetchMessages with that value as a decimal string and an empty second argument. A pull-up
 * does nothing.
 */
package com.hl.matrix.ui.fragments;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hl.matrix.core.model.ChatMessage;
import com.hl.matrix.util.TimeUtils;

class SendMessagePullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
  final SendMessageFragment fragment;

  SendMessagePullRefreshListener(SendMessageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView
  ) {
    // With no items, or no cached message for the first id, nothing is fetched.
    if(this.fragment.messageAdapter.getCount() > 0) {
      String firstId = (String) this.fragment.messageAdapter.getItem(0);
      ChatMessage message = this.fragment.application.peopleCache.getExtra(firstId);
      if(message != null) {
        String time = String.format("%d", new Object[]{Long.valueOf(TimeUtils.toLocalTime(message.time))});
        this.fragment.fetchMessages(time, "");
      }
    }

  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
  }
}
