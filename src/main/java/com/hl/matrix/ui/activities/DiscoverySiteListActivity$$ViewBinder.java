/*
 * Attaches the site list screen's title view and back area to fields, and sends taps on the back
 * area to OnLeftBtnClick; both ids must exist in the layout.
 */
package com.hl.matrix.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hl.matrix.R;

public class DiscoverySiteListActivity$$ViewBinder<T extends DiscoverySiteListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title_text, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.left_layout, "field 'leftBtn' and method 'OnLeftBtnClick'");
    // No cast is needed because leftBtn is declared as a plain View.
    target.leftBtn = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.OnLeftBtnClick();
        }
      });
  }

  /**
   * Clears both fields; the click listener stays on the view.
   */
  @Override public void unbind(T target) {
    target.titleView = null;
    target.leftBtn = null;
  }
}
