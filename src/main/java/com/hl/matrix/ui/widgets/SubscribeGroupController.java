/*
 * Subscribes a site into a group and runs the dialogs for choosing or creating a group.
 * showSubscribeDialog stores the activity reference and app that the other methods read, so it
 * must run before them. When CommonUtils.showLoginPromptIfNeeded returns true, it subscribes the
 * site straight into the first group; otherwise it hands the site to app.setSite.
 * showCategoryDialog offers moving a subscription between groups and showCreateGroupDialog asks
 * for a new group name, with listener classes calling back into this controller.
 */
package com.hl.matrix.ui.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.model.GroupItem;
import com.hl.matrix.core.model.Site;
import com.hl.matrix.core.model.Subscribe;
import com.hl.matrix.modules.colorUi.widget.ColorRelativeLayout;
import com.hl.matrix.util.CommonUtils;
import com.loopj.android.http.ResponseHandlerInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class SubscribeGroupController {
    private WeakReference<Activity> activityRef;
    /**
     * Package-visible because GroupSelectListener reaches the subscribe manager and client through
     * it. It is null until showSubscribeDialog assigns it.
     */
    MatrixApplication app;
    private Site site;

    public void showSubscribeDialog(WeakReference<Activity> activityRef, final Site site) {
        if (activityRef == null || site == null) return;
        this.activityRef = activityRef;

        app = MatrixApplication.instance;
        // A null application instance stops the method here, after the activity reference has
        // already been stored.
        if (app == null) return;

        this.site = site;

        if (CommonUtils.showLoginPromptIfNeeded(app.getString(R.string.subscribe_require_login_in), activityRef.get())) {
            String category = "";
            // The first category, or an empty string when the site has none, is handed to the
            // subscribe response handler.
            if (!site.categories.isEmpty()) category = site.categories.get(0);
            List<GroupItem> groups = app.subscribeManager.getGroups();
            // When there are no groups yet, nothing is subscribed and no handler is created.
            if (!groups.isEmpty()) {
                GroupItem groupItem = groups.get(0);
                app.subscribeClient.subscribeSite(site, groupItem, createSubscribeResponseHandler(category, groupItem));
            }

        } else {
            app.setSite(site);
        }

    }

    /**
     * Builds a copy of the groups, moves the group whose title equals category to the front, and
     * appends a blank entry whose fixed id GroupSelectListener treats as the create-new option.
     * Example: groups A, Tech, B with category Tech give Tech, A, B, then the new-group entry.
     */
    void showCategoryDialog(Subscribe subs, String category) {
        List<GroupItem> groups = app.subscribeManager.getGroups();
        List<GroupItem> mGroups = new ArrayList<>(groups);
        GroupItem recommendGroup = null;
        for (int i = 0; i < mGroups.size(); i++) {
            GroupItem item = mGroups.get(i);
            if (item.title.equals(category)) {
                recommendGroup = item;
                mGroups.remove(i);
            }
        }
        // A non-empty category always takes the first slot. If no group matched, that slot holds
        // null and is labelled with the category name, and picking it makes GroupSelectListener
        // create that group.
        if (!category.isEmpty()) {
            mGroups.add(0, recommendGroup);
        }
        GroupItem blankGroup = new GroupItem();
        blankGroup._id = "211c3e68-5ffd-4134-bea9-7d6dbd4a5af0";
        blankGroup.title = app.getString(R.string.new_group_title);
        mGroups.add(blankGroup);
        // The labels line up index for index with mGroups, which GroupSelectListener indexes by
        // the clicked position.
        String[] items = new String[mGroups.size()];
        for (int i = 0; i < mGroups.size(); i++) {
            GroupItem item = mGroups.get(i);
            if (item != null) {
                if (!category.isEmpty()) {
                    if (i == 0) {
                        items[i] = String.format(app.getString(R.string.recommend_group), item.title);
                    } else {
                        items[i] = item.title;
                    }
                } else {
                    items[i] = item.title;
                }
            } else {
                items[i] = String.format(app.getString(R.string.recommend_group), category);
            }

        }
        String title = String.format(app.getString(R.string.select_category), subs.getDisplayTitle());
        Activity activity = activityRef.get();
        if (activity != null) {
            // category is passed on as the keyword, which becomes the new group's name when the
            // null entry is picked.
            AlertDialog groupDialog = new AlertDialog.Builder(activity, MatrixApplication.displayMode).setTitle(title).setItems(items, new GroupSelectListener(this, mGroups, subs, category)).create();
            groupDialog.setCanceledOnTouchOutside(true);
            groupDialog.show();
        }
    }

    void showCreateGroupDialog(final Subscribe subs, final GroupItem srcGroup) {
        Activity activity = activityRef.get();
        if (activity != null) {
            ColorRelativeLayout group = (ColorRelativeLayout) LayoutInflater.from(activity).inflate(R.layout.edit_layout, null);
            final EditText groupInput = (EditText) group.findViewById(R.id.group_name_edit);
            groupInput.setHint(R.string.input_group_name);
            final InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, MatrixApplication.displayMode);

            builder.setNegativeButton(app.getText(R.string.dlg_cancel_text), new InputCancelClickListener(this, imm, groupInput));
            // The positive button starts with no listener and gets one only after show().
            builder.setPositiveButton(R.string.dlg_ok_text, null);
            final AlertDialog alterDialog = builder.create();
            alterDialog.setTitle(R.string.new_group);
            alterDialog.setView(group);
            alterDialog.setCanceledOnTouchOutside(true);
            alterDialog.show();

            // getButton returns the button only once the dialog is shown. A listener set directly
            // on the button replaces the dialog's default close-on-click, so
            // SearchGroupClickListener handles the tap.
            Button create = alterDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            create.setOnClickListener(new SearchGroupClickListener(this, groupInput, subs, srcGroup, imm, alterDialog));
            // The keyboard task runs on a Timer thread 200 ms after the dialog is shown.
            new Timer().schedule(new ShowKeyboardTask(this, imm, groupInput), 200);
        }
    }

    /**
     * Package-visible factory that GroupSelectListener calls when the picked recommended group
     * does not exist yet.
     */
    final ResponseHandlerInterface createGroupResponseHandler(Subscribe subs, GroupItem srcGroup) {
        return new AddGroupResponseHandler(this, subs, srcGroup);
    }

    private ResponseHandlerInterface createSubscribeResponseHandler(String category, GroupItem groupItem) {
        return new AddSubscribeResponseHandler(this, groupItem, category);
    }
}
