/*
 * Click listener for the empty view's left button: DebouncingOnClickListener ignores repeat clicks
 * in quick succession and calls doClick, which forwards to the view's OnLeftBtnClick.
 */
package com.hl.matrix.ui.widgets;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LeftButtonClickListener extends DebouncingOnClickListener
{
    final EmptyView$$ViewBinder binder;
    final EmptyView view;

    LeftButtonClickListener(EmptyView$$ViewBinder b, EmptyView v)
    {
        binder = b;
        view = v;
    }

    @Override
    public void doClick(View v)
    {
        view.OnLeftBtnClick();
    }
}
