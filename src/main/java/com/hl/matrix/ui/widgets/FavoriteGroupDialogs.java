/*
 * Static helpers behind the favorite-group actions. Three of them build a themed AlertDialog from
 * R.layout.edit_layout, for renaming, editing a description or creating a group. Each of these
 * wires its buttons to listener classes in this package and schedules a keyboard-showing TimerTask
 * 200 ms after show(). The other helpers act at once: the public, private and save helpers pass an
 * edited item built from the group to the theme manager, and openSiteActivity starts SiteActivity
 * for the group. Helpers that take a WeakReference do nothing once the activity has been
 * collected, and the group helpers do nothing for a null group.
 */
package com.hl.matrix.ui.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.model.FavoriteGroupItem;
import com.hl.matrix.modules.colorUi.widget.ColorRelativeLayout;
import com.hl.matrix.ui.activities.SiteActivity;

import java.lang.ref.WeakReference;
import java.util.Timer;

public class FavoriteGroupDialogs
{
    /**
     * Shows a rename dialog with the group's title already filled in; saving is handled by
     * RenameGroupClickListener, which can refuse the name and keep the dialog open.
     */
    public static void showRenameGroupDialog(WeakReference<Activity> acWeakReference, FavoriteGroupItem group)
    {
        if(group == null)
            return;

        // The activity is held weakly, so it may already be gone, and then no dialog is shown.
        Activity ac = acWeakReference.get();
        if(ac == null)
            return;

        // Inflated with no parent because the view is handed to the dialog later through setView.
        ColorRelativeLayout layout = (ColorRelativeLayout)LayoutInflater.from(ac).inflate(R.layout.edit_layout, null);
        EditText editText = (EditText)layout.findViewById(R.id.group_name_edit);
        editText.setHint(R.string.input_group_name);
        editText.setText(group.title);
        // Puts the cursor after the last character, so group.title must not be null here.
        editText.setSelection(group.title.length());
        // One manager instance is shared by the cancel listener, the save listener and the
        // keyboard timer task.
        InputMethodManager inputMethodManager = (InputMethodManager)MatrixApplication.instance.getSystemService(Context.INPUT_METHOD_SERVICE);

        // MatrixApplication.displayMode is passed as the dialog's theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(ac, MatrixApplication.displayMode);
        builder.setNegativeButton(MatrixApplication.instance.getText(R.string.dlg_cancel_text),
                new RenameCancelClickListener(inputMethodManager, editText));
        // A null listener creates the button, but its handler is set after show(); a builder-set
        // handler would always close the dialog, even when the name is refused.
        builder.setPositiveButton(R.string.dlg_ok_text, null);

        AlertDialog dialog = builder.create();
        dialog.setTitle(R.string.rename_favorite_group);
        dialog.setView(layout);
        dialog.setCanceledOnTouchOutside(true);

        // getButton returns null until the dialog has been shown, which is why the positive
        // handler is attached after this call.
        dialog.show();

        // button listener must after show()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new RenameGroupClickListener(editText, group, inputMethodManager, dialog));

        // A new Timer per dialog; the keyboard is requested 200 ms later rather than while the
        // dialog window is still being shown.
        Timer timer = new Timer();
        ShowRenameKeyboardTask showRenameKeyboardTask = new ShowRenameKeyboardTask(inputMethodManager, editText);
        timer.schedule(showRenameKeyboardTask, 200);//ms for delay
    }

    /**
     * Same flow as the rename dialog, but it edits group.description and saves through
     * DescriptionSaveClickListener, with no check on the text.
     */
    public static void showEditDescriptionDialog(WeakReference<Activity> acWeakReference, FavoriteGroupItem group)
    {
        if(group == null)
            return;

        Activity ac = acWeakReference.get();
        if(ac == null)
            return;

        ColorRelativeLayout layout = (ColorRelativeLayout)LayoutInflater.from(ac).inflate(R.layout.edit_layout, null);
        EditText editText = (EditText)layout.findViewById(R.id.group_name_edit);
        editText.setHint(R.string.input_favorite_description);

        String txt = group.description;
        editText.setText(txt);
        // group.description must not be null, because its length sets the cursor position.
        editText.setSelection(txt.length());
        InputMethodManager inputMethodManager = (InputMethodManager)MatrixApplication.instance.getSystemService(Context.INPUT_METHOD_SERVICE);

        AlertDialog.Builder builder = new AlertDialog.Builder(ac, MatrixApplication.displayMode);
        // The cancel handler hides the keyboard before it closes the dialog.
        builder.setNegativeButton(MatrixApplication.instance.getText(R.string.dlg_cancel_text),
                new DescriptionCancelClickListener(inputMethodManager, editText));
        builder.setPositiveButton(R.string.dlg_ok_text, null);

        AlertDialog dialog = builder.create();
        dialog.setTitle(R.string.modify_description);
        dialog.setView(layout);
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();

        // button listener must after show()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DescriptionSaveClickListener(editText, group, inputMethodManager, dialog));

        Timer timer = new Timer();
        ShowDescriptionKeyboardTask showDescriptionKeyboardTask = new ShowDescriptionKeyboardTask(inputMethodManager, editText);
        timer.schedule(showDescriptionKeyboardTask, 200);//ms for delay
    }

    /**
     * Marks a new item built from the group as public and sends it to updateFavorite with field
     * "isPublic" and code 3.
     */
    public static void makeGroupPublic(FavoriteGroupItem group)
    {
        if(group != null)
        {
            FavoriteGroupItem copy = new FavoriteGroupItem(group);
            copy.isPublic = true;

            MatrixApplication.instance.themeManager.updateFavorite("isPublic", copy.isPublic,
                    copy, 3);
        }
    }

    /**
     * Mirror of makeGroupPublic: sets isPublic to false and passes code 4.
     */
    public static void makeGroupPrivate(FavoriteGroupItem group)
    {
        if(group != null)
        {
            FavoriteGroupItem copy = new FavoriteGroupItem(group);
            copy.isPublic = false;

            MatrixApplication.instance.themeManager.updateFavorite("isPublic", copy.isPublic,
                    copy, 4);
        }
    }

    /**
     * Opens SiteActivity for the group, passing its _id, its title and a home-page type of 1 as
     * intent extras.
     */
    public static void openSiteActivity(WeakReference<Activity> acWeakReference, FavoriteGroupItem group)
    {
        if(group != null)
        {
            Activity ac = acWeakReference.get();
            if(ac == null)
                return;

            Intent intent = new Intent(ac, SiteActivity.class);
            // The extra keys are plain string literals, so they must match the ones the receiving
            // activity reads.
            intent.putExtra("site_id_extra", group._id);
            intent.putExtra("site_title_extra", group.title);
            intent.putExtra("site_home_page_type_extra", 1);
            ac.startActivity(intent);
        }
    }

    /**
     * Hands removeFavorite a new item built from the group, with isPublic set to false; the group
     * object passed in is not changed.
     */
    public static void saveGroup(FavoriteGroupItem group)
    {
        if(group != null)
        {
            FavoriteGroupItem copy = new FavoriteGroupItem(group);
            copy.isPublic = false;

            MatrixApplication.instance.themeManager.removeFavorite(copy);
        }
    }

    /**
     * Dialog for a new group: the field starts empty, and creation is handled by
     * CreateGroupClickListener.
     */
    public static void showNewGroupDialog(WeakReference<Activity> acWeakReference)
    {
        Activity ac = acWeakReference.get();
        if(ac == null)
            return;

        ColorRelativeLayout layout = (ColorRelativeLayout)LayoutInflater.from(ac).inflate(R.layout.edit_layout, null);
        EditText editText = (EditText)layout.findViewById(R.id.group_name_edit);
        editText.setHint(R.string.input_group_name);
        InputMethodManager inputMethodManager = (InputMethodManager)MatrixApplication.instance.getSystemService(Context.INPUT_METHOD_SERVICE);

        AlertDialog.Builder builder = new AlertDialog.Builder(ac, MatrixApplication.displayMode);
        // Both buttons start with null handlers; their real handlers are attached after show().
        builder.setNegativeButton(MatrixApplication.instance.getText(R.string.dlg_cancel_text), null);
        builder.setPositiveButton(R.string.dlg_ok_text, null);

        AlertDialog dialog = builder.create();
        dialog.setTitle(R.string.new_group);
        dialog.setView(layout);
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();

        // Handles cancellation by back press or by an outside touch, which skips the button
        // handlers, so the keyboard is still hidden in those cases.
        dialog.setOnCancelListener(new HideKeyboardOnCancelListener(inputMethodManager, editText, dialog));
        // button listener must after show()
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(
                new HideKeyboardOnClickListener(inputMethodManager, editText, dialog));
        // The positive handler decides whether the dialog closes, as in the rename flow.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new CreateGroupClickListener(editText, inputMethodManager, dialog));

        Timer timer = new Timer();
        ShowNewGroupKeyboardTask showNewGroupKeyboardTask = new ShowNewGroupKeyboardTask(inputMethodManager, editText);
        timer.schedule(showNewGroupKeyboardTask, 200);//ms for delay
    }
}
