/*
 * TimerTask that cancels the given CustomToast when its Timer fires, so the schedule delay sets
 * how long the toast stays on screen.
 */
package com.hl.matrix.ui.fragments;

import com.hl.matrix.ui.widgets.CustomToast;

import java.util.TimerTask;

class CustomToastTimerTask extends TimerTask {
  final CustomToast toast;
  final ArticleListFragment fragment;

  CustomToastTimerTask(ArticleListFragment fragment, CustomToast toast) {
    this.fragment = fragment;
    this.toast = toast;
  }

  @Override
  public void run() {
    this.toast.cancel();
  }
}
