/*
 * Binds a system message row's text and time views into SystemMessageAdapter.SystemMsgViewHolder
 * by view ID, and clears them again on unbind.
 */
package com.hl.matrix.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hl.matrix.R;

@SuppressWarnings({ "InnerClassFieldHidesOuterClassField", "ClassNameDiffersFromFileName" })
public class SystemMessageAdapter$SystemMsgViewHolder$$ViewBinder<T extends SystemMessageAdapter.SystemMsgViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The text view is found under the ID message, not message_text as in the private message
        // row.
        view = finder.findRequiredView(source, R.id.message, "field 'messageText'");
        target.messageText = finder.castView(view, R.id.message, "field 'messageText'");
        view = finder.findRequiredView(source, R.id.time_text, "field 'timeText'");
        target.timeText = finder.castView(view, R.id.time_text, "field 'timeText'");
    }

    @Override
    public void unbind(final T target) {
        target.messageText = null;
        target.timeText = null;
    }
}
