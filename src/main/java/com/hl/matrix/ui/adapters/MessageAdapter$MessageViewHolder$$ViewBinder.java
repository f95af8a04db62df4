/*
 * Binds a chat message row's avatar image, message text and time text into a
 * MessageAdapter.MessageViewHolder by view ID, and clears those fields again on unbind.
 */
package com.hl.matrix.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hl.matrix.R;

@SuppressWarnings({ "InnerClassFieldHidesOuterClassField", "ClassNameDiffersFromFileName" })
public class MessageAdapter$MessageViewHolder$$ViewBinder<T extends MessageAdapter.MessageViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the row lacks the ID, naming the quoted field description in
        // its message; castView then converts the found view to the field's type.
        view = finder.findRequiredView(source, R.id.user_avater, "field 'userAvater'");
        target.userAvater = finder.castView(view, R.id.user_avater, "field 'userAvater'");
        view = finder.findRequiredView(source, R.id.message_text, "field 'messageText'");
        target.messageText = finder.castView(view, R.id.message_text, "field 'messageText'");
        view = finder.findRequiredView(source, R.id.time_text, "field 'timeText'");
        target.timeText = finder.castView(view, R.id.time_text, "field 'timeText'");
    }

    @Override
    public void unbind(final T target) {
        target.userAvater = null;
        target.messageText = null;
        target.timeText = null;
    }
}
