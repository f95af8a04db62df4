/*
 * Binds and unbinds the widget list view of YilanWidgetConfigure through ButterKnife. bind
 * requires the select_widget_item view and fails with a message naming the field if it is missing.
 * unbind clears the field again.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.hl.matrix.R;

public class YilanWidgetConfigure$$ViewBinder<T extends com.hl.matrix.ui.activities.YilanWidgetConfigure> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.select_widget_item, "field 'selectWidgetItem'");
    target.selectWidgetItem = finder.castView(view, R.id.select_widget_item, "field 'selectWidgetItem'");
  }

  @Override
  public void unbind(T target) {
    target.selectWidgetItem = null;
  }
}
