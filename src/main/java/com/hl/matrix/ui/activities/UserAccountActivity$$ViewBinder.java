/*
 * Connects UserAccountActivity's annotated fields and click handlers to its inflated layout. bind
 * looks up each required view in source, casts it into the matching target field, and then
 * attaches debounced click listeners that call the target's handler methods. unbind later nulls
 * the same eight view fields. bind has to run after the layout is set, because each lookup fails
 * when its id is absent.
 */
package com.hl.matrix.ui.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hl.matrix.R;

public class UserAccountActivity$$ViewBinder<T extends UserAccountActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws when the id is missing from source, and the quoted
   * description names the field or method in that error. A layout id that no longer exists
   * therefore fails here at bind time, not later as a null view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.user_account_layout, "field 'userAccountLayout'");
    target.userAccountLayout = finder.castView(view, R.id.user_account_layout, "field 'userAccountLayout'");
    view = finder.findRequiredView(source, R.id.portrait, "field 'portraitView'");
    target.portraitView = finder.castView(view, R.id.portrait, "field 'portraitView'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userNameView'");
    target.userNameView = finder.castView(view, R.id.user_name, "field 'userNameView'");
    view = finder.findRequiredView(source, R.id.nick_name, "field 'nickNameView'");
    target.nickNameView = finder.castView(view, R.id.nick_name, "field 'nickNameView'");
    view = finder.findRequiredView(source, R.id.gender_value, "field 'genderValueView'");
    target.genderValueView = finder.castView(view, R.id.gender_value, "field 'genderValueView'");
    view = finder.findRequiredView(source, R.id.location_value, "field 'locationValueView'");
    target.locationValueView = finder.castView(view, R.id.location_value, "field 'locationValueView'");
    view = finder.findRequiredView(source, R.id.birthday_value, "field 'birthdayValueView'");
    target.birthdayValueView = finder.castView(view, R.id.birthday_value, "field 'birthdayValueView'");
    // The click regions are looked up only so listeners can be attached to them. No field keeps
    // them, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.head_portrait_region, "method 'onPortraitRegionClick'");
    // DebouncingOnClickListener ignores further clicks until the main thread runs its pending
    // re-enable, so a quick double tap calls the handler once and opens one dialog, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onPortraitRegionClick();
      }
    });
    view = finder.findRequiredView(source, R.id.nick_name_region, "method 'OnNickNameItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.OnNickNameItemClick();
      }
    });
    view = finder.findRequiredView(source, R.id.select_interest_region, "method 'OnSelectInterestClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.OnSelectInterestClick();
      }
    });
    view = finder.findRequiredView(source, R.id.gender_region, "method 'onGenderRegion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onGenderRegion();
      }
    });
    view = finder.findRequiredView(source, R.id.location_region, "method 'onLocationRegion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onLocationRegion();
      }
    });
    view = finder.findRequiredView(source, R.id.birthday_region, "method 'onBirthdayRegion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onBirthdayRegion();
      }
    });
    view = finder.findRequiredView(source, R.id.modify_password_layout, "method 'OnModifyPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.OnModifyPassword();
      }
    });
    view = finder.findRequiredView(source, R.id.exit_account, "method 'onExitAccountClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onExitAccountClick();
      }
    });
  }

  /**
   * Only the view fields are cleared; the click listeners stay on the views and still hold a
   * reference to target.
   */
  @Override public void unbind(T target) {
    target.swipeRefreshLayout = null;
    target.userAccountLayout = null;
    target.portraitView = null;
    target.userNameView = null;
    target.nickNameView = null;
    target.genderValueView = null;
    target.locationValueView = null;
    target.birthdayValueView = null;
  }
}
