/*
 * Connects an ImprovePersonalInformationFragment to its inflated layout. bind looks up four
 * required TextViews by resource id and stores them in the fragment's package-visible fields. It
 * then attaches click listeners to five regions, and each listener calls the matching fragment
 * handler. bind must run before any handler or field of the target is used. unbind clears only the
 * four view fields.
 */
package com.hl.matrix.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hl.matrix.R;

public class ImprovePersonalInformationFragment$$ViewBinder<T extends ImprovePersonalInformationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description only names the member in the error that findRequiredView raises when
    // the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.nick_name, "field 'nickNameView'");
    target.nickNameView = finder.castView(view, R.id.nick_name, "field 'nickNameView'");
    view = finder.findRequiredView(source, R.id.gender_value, "field 'genderValueView'");
    target.genderValueView = finder.castView(view, R.id.gender_value, "field 'genderValueView'");
    view = finder.findRequiredView(source, R.id.location_value, "field 'locationValueView'");
    target.locationValueView = finder.castView(view, R.id.location_value, "field 'locationValueView'");
    view = finder.findRequiredView(source, R.id.birthday_value, "field 'birthdayValueView'");
    target.birthdayValueView = finder.castView(view, R.id.birthday_value, "field 'birthdayValueView'");
    view = finder.findRequiredView(source, R.id.nick_name_region, "method 'OnNickNameItemClick'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // dispatched, so a quick double tap opens one dialog, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnNickNameItemClick();
      }
    });
    view = finder.findRequiredView(source, R.id.gender_region, "method 'onGenderRegion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onGenderRegion();
      }
    });
    view = finder.findRequiredView(source, R.id.location_region, "method 'onLocationRegion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLocationRegion();
      }
    });
    view = finder.findRequiredView(source, R.id.birthday_region, "method 'onBirthdayRegion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBirthdayRegion();
      }
    });
    view = finder.findRequiredView(source, R.id.start_read, "method 'onStartRead'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStartRead();
      }
    });
  }

  /**
   * The click listeners stay attached to the views and still hold the target, so only the view
   * fields are reset here.
   */
  @Override public void unbind(T target) {
    target.nickNameView = null;
    target.genderValueView = null;
    target.locationValueView = null;
    target.birthdayValueView = null;
  }
}
