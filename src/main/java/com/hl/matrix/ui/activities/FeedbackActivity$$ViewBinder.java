/*
 * Wires FeedbackActivity's views and clicks to its layout through ButterKnife. bind looks up six
 * views by resource id and stores them in the target's fields. It then attaches click listeners to
 * three more views, each calling one of the target's handler methods, and unbind clears the six
 * fields again. Each lookup is required, so a layout lacking any of these ids makes bind fail.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hl.matrix.R;

// Generated code from Butter Knife. Do not modify!
public class FeedbackActivity$$ViewBinder<T extends com.hl.matrix.ui.activities.FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The text argument on each lookup names the field or method being bound, so a failed lookup can
   * report what was missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feedback_type_text, "field 'feedbackTypeText'");
    target.feedbackTypeText = finder.castView(view, R.id.feedback_type_text, "field 'feedbackTypeText'");
    view = finder.findRequiredView(source, R.id.site_url_layout, "field 'siteUrlLayout'");
    // siteUrlLayout is a plain View field, so it is stored without castView.
    target.siteUrlLayout = view;
    view = finder.findRequiredView(source, R.id.description_edit, "field 'descriptionEdit'");
    target.descriptionEdit = finder.castView(view, R.id.description_edit, "field 'descriptionEdit'");
    view = finder.findRequiredView(source, R.id.site_url_edit, "field 'siteUrlEdit'");
    target.siteUrlEdit = finder.castView(view, R.id.site_url_edit, "field 'siteUrlEdit'");
    view = finder.findRequiredView(source, R.id.conatct_way_edit, "field 'contactEdit'");
    target.contactEdit = finder.castView(view, R.id.conatct_way_edit, "field 'contactEdit'");
    view = finder.findRequiredView(source, R.id.feedback_count, "field 'feedbackCountView'");
    target.feedbackCountView = finder.castView(view, R.id.feedback_count, "field 'feedbackCountView'");
    view = finder.findRequiredView(source, R.id.select_feedback_type_layout, "method 'onSelectFeedbackType'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap on
    // submit calls onSubmitFeedbackBtn once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSelectFeedbackType();
        }
      }
    );
    view = finder.findRequiredView(source, R.id.submit_feedback_btn, "method 'onSubmitFeedbackBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSubmitFeedbackBtn();
        }
      }
    );
    view = finder.findRequiredView(source, R.id.my_feedback_layout, "method 'onMyFeedback'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onMyFeedback();
        }
      }
    );
  }

  /**
   * Only the fields are nulled; the three click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.feedbackTypeText = null;
    target.siteUrlLayout = null;
    target.descriptionEdit = null;
    target.siteUrlEdit = null;
    target.contactEdit = null;
    target.feedbackCountView = null;
  }
}
