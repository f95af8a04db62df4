/*
 * Binds the Kindle push settings screen's views and click handlers onto a
 * KindlePushSettingActivity instance, and clears those fields again on unbind. bind looks up each
 * view by its resource id in the given source, casts it to the field's declared type, and attaches
 * one listener per clickable view. Each listener gets both this binder and the target activity.
 * unbind only nulls the field references.
 */
package com.hl.matrix.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hl.matrix.R;
import com.hl.matrix.ui.widgets.ToggleButton;

public class KindlePushSettingActivity$$ViewBinder<T extends KindlePushSettingActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup uses findRequiredView, which fails with the quoted description in its message
     * when the id is absent, so a layout without any of these ids cannot be bound at all.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.target_device_text, "field 'targetDeviceView'");
        target.targetDeviceView = finder.castView(view, R.id.target_device_text, "field 'targetDeviceView'");
        view = finder.findRequiredView(source, R.id.push_article_count, "field 'pushArticleCountView'");
        target.pushArticleCountView = finder.castView(view, R.id.push_article_count, "field 'pushArticleCountView'");
        view = finder.findRequiredView(source, R.id.push_time_label, "field 'pushTimeLabel'");
        target.pushTimeLabel = finder.castView(view, R.id.push_time_label, "field 'pushTimeLabel'");
        view = finder.findRequiredView(source, R.id.push_email, "field 'pushEmailView'");
        target.pushEmailView = finder.castView(view, R.id.push_email, "field 'pushEmailView'");
        view = finder.findRequiredView(source, R.id.input_email, "field 'inputEmailView'");
        target.inputEmailView = finder.castView(view, R.id.input_email, "field 'inputEmailView'");
        // No cast is needed here because the field is declared as a plain View.
        view = finder.findRequiredView(source, R.id.push_account_email_layout, "field 'pushAccountEmailView'");
        target.pushAccountEmailView = view;
        view = finder.findRequiredView(source, R.id.switch_push_account_email, "field 'pushAccountEmailBtn'");
        target.pushAccountEmailBtn = finder.castView(view, R.id.switch_push_account_email, "field 'pushAccountEmailBtn'");
        view = finder.findRequiredView(source, R.id.switch_auto_push, "field 'autoPushButton'");
        target.autoPushButton = finder.castView(view, R.id.switch_auto_push, "field 'autoPushButton'");
        // One view serves both as a field and as a click target, so the description names both the
        // field and the handler method.
        view = finder.findRequiredView(source, R.id.bind_btn, "field 'bindBtn' and method 'OnBindBtn'");
        target.bindBtn = finder.castView(view, R.id.bind_btn, "field 'bindBtn'");
        view.setOnClickListener(new KindlePushBindClickListener(this, target));
        view = finder.findRequiredView(source, R.id.kindle_push_note, "field 'kindlePushNote'");
        target.kindlePushNote = finder.castView(view, R.id.kindle_push_note, "field 'kindlePushNote'");
        // These views are looked up only to attach click listeners and are not stored, which is
        // why unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.test_push_btn, "method 'OnTestPush'");
        view.setOnClickListener(new KindlePushTestClickListener(this, target));
        view = finder.findRequiredView(source, R.id.target_device_layout, "method 'OnSelectTargetDevice'");
        view.setOnClickListener(new KindlePushTargetDeviceClickListener(this, target));
        view = finder.findRequiredView(source, R.id.push_article_count_layout, "method 'OnSelectPushArticleCountLayout'");
        view.setOnClickListener(new KindlePushArticleCountClickListener(this, target));
        view = finder.findRequiredView(source, R.id.push_time_layout, "method 'OnSelectPushTimeLayout'");
        view.setOnClickListener(new KindlePushTimeClickListener(this, target));
        view = finder.findRequiredView(source, R.id.save_btn, "method 'OnSaveKindlePushSetting'");
        view.setOnClickListener(new KindlePushSaveClickListener(this, target));
    }

    /**
     * Only the ten field references are nulled; the listeners set in bind stay attached to their
     * views.
     */
    @Override
    public void unbind(T target) {
        target.targetDeviceView = null;
        target.pushArticleCountView = null;
        target.pushTimeLabel = null;
        target.pushEmailView = null;
        target.inputEmailView = null;
        target.pushAccountEmailView = null;
        target.pushAccountEmailBtn = null;
        target.autoPushButton = null;
        target.bindBtn = null;
        target.kindlePushNote = null;
    }
}
