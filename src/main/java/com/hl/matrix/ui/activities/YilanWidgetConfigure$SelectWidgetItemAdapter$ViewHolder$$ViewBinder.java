/*
 * Connects each list row's icon and name views to the adapter's ViewHolder through ButterKnife.
 * bind looks up item_icon and item_name in the row, and both are required, so a layout missing
 * either one fails with an error naming the field. unbind sets both fields back to null.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.hl.matrix.R;

public class YilanWidgetConfigure$SelectWidgetItemAdapter$ViewHolder$$ViewBinder<T extends com.hl.matrix.ui.activities.YilanWidgetConfigure.SelectWidgetItemAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_icon, "field 'itemIcon'");
    target.itemIcon = finder.castView(view, R.id.item_icon, "field 'itemIcon'");
    view = finder.findRequiredView(source, R.id.item_name, "field 'itemName'");
    target.itemName = finder.castView(view, R.id.item_name, "field 'itemName'");
  }

  @Override
  public void unbind(T target) {
    target.itemIcon = null;
    target.itemName = null;
  }
}
