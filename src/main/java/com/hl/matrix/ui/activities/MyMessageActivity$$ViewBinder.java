/*
 * Wires MyMessageActivity's views for Butter Knife. bind looks up each required view in the
 * source, stores the two tab buttons in the target's fields, and hooks all three buttons to the
 * target's click methods. unbind clears the two stored fields.
 */
package com.hl.matrix.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hl.matrix.R;

public class MyMessageActivity$$ViewBinder<T extends com.hl.matrix.ui.activities.MyMessageActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is absent, so the layout
        // must contain all three ids.
        view = (View) finder.findRequiredView(source, R.id.private_message_btn, "field 'privateMessageBtn' and method 'onPrivateMessageClick'");
        target.privateMessageBtn = (TextView) finder.castView(view, R.id.private_message_btn, "field 'privateMessageBtn'");
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, then doClick forwards the click to the target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPrivateMessageClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.system_message_btn, "field 'systemMessageBtn' and method 'onSystemMessageClick'");
        target.systemMessageBtn = (TextView) finder.castView(view, R.id.system_message_btn, "field 'systemMessageBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSystemMessageClick();
            }
        });
        // The back button is bound only to a method, so no field holds it and unbind has nothing
        // to clear for it.
        view = (View) finder.findRequiredView(source, R.id.back_btn, "method 'onBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.privateMessageBtn = null;
        target.systemMessageBtn = null;
    }
}
