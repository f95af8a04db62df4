/*
 * Binds the feedback row's type, state, time and description text views onto
 * FeedbackAdapter.FeedbackViewHolder by looking each up by id in the source view and casting it;
 * unbind clears all four fields.
 */
package com.hl.matrix.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hl.matrix.R;

public class FeedbackAdapter$FeedbackViewHolder$$ViewBinder<T extends FeedbackAdapter.FeedbackViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with an error naming the quoted field when the layout lacks that id, so
    // bind never leaves a holder field null.
    view = finder.findRequiredView(source, R.id.feedback_type, "field 'feedbackType'");
    target.feedbackType = finder.<TextView>castView(view, R.id.feedback_type, "field 'feedbackType'");
    view = finder.findRequiredView(source, R.id.feedback_state, "field 'feedbackState'");
    target.feedbackState = finder.<TextView>castView(view, R.id.feedback_state, "field 'feedbackState'");
    view = finder.findRequiredView(source, R.id.feedback_time, "field 'feedbackTime'");
    target.feedbackTime = finder.<TextView>castView(view, R.id.feedback_time, "field 'feedbackTime'");
    view = finder.findRequiredView(source, R.id.feedback_description, "field 'feedbackDescription'");
    target.feedbackDescription = finder.<TextView>castView(view, R.id.feedback_description, "field 'feedbackDescription'");
  }

  @Override public void unbind(T target) {
    target.feedbackType = null;
    target.feedbackState = null;
    target.feedbackTime = null;
    target.feedbackDescription = null;
  }
}
