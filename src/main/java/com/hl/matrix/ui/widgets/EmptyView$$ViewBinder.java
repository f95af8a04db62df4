/*
 * Connects an EmptyView's five view fields to views found in a source through ButterKnife's
 * Finder, and routes the left and right button clicks to click listeners that hold the binder and
 * the target. findRequiredView fails when an id is missing, naming the field in its message.
 * unbind clears the same five fields.
 */
package com.hl.matrix.ui.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hl.matrix.R;

public class EmptyView$$ViewBinder<T extends EmptyView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.emptyView = (View) finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.emptyBkg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.empty_bkg, "field 'emptyBkg'"), R.id.empty_bkg, "field 'emptyBkg'");
        target.emptyNote = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.empty_note, "field 'emptyNote'"), R.id.empty_note, "field 'emptyNote'");
        // One lookup serves both the field and its click listener; the same local is reused for
        // the right button.
        View view = (View) finder.findRequiredView(source, R.id.left_btn, "field 'leftBtn' and method 'OnLeftBtnClick'");
        target.leftBtn = (TextView) finder.castView(view, R.id.left_btn, "field 'leftBtn'");
        view.setOnClickListener(new LeftButtonClickListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.right_btn, "field 'rightBtn' and method 'OnRightBtnClick'");
        target.rightBtn = (TextView) finder.castView(view, R.id.right_btn, "field 'rightBtn'");
        view.setOnClickListener(new RightButtonClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the target's references to the bound views.
        target.emptyView = null;
        target.emptyBkg = null;
        target.emptyNote = null;
        target.leftBtn = null;
        target.rightBtn = null;
    }
}
