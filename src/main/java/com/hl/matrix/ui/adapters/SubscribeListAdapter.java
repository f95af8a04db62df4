/*
 * Feeds an expandable list with subscription groups as parents and each group's subscriptions as
 * children, and runs the long-press menus that act on them. Groups come from the adapter's own
 * list, while children are fetched from the application's subscription manager on every call, so
 * counts and rows follow that manager's current state. Menu choices go through listener and
 * callback classes that call back into the adapter's package-private methods and fields; server
 * results then refresh the list, notify the action listener and broadcast a group-change action.
 * An activity must be supplied through setActivity before any view is built or menu shown.
 */
package com.hl.matrix.ui.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.model.GroupItem;
import com.hl.matrix.core.model.SpecialMenuAction;
import com.hl.matrix.core.model.Subscribe;
import com.hl.matrix.modules.colorUi.widget.ColorRelativeLayout;
import com.hl.matrix.ui.activities.MainTabActivity;
import com.hl.matrix.util.BitmapRenderer;
import com.hl.matrix.util.IntentLauncher;
import com.loopj.android.http.ResponseHandlerInterface;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class SubscribeListAdapter extends BaseExpandableListAdapter {
    /**
     * Context for inflating rows and building dialogs; it stays null until setActivity is called,
     * so rows and menus depend on that call coming first.
     */
    private Activity activity;

    /**
     * Callbacks to the screen hosting the list; SiteClickListener calls onSiteClicked and the
     * callback classes call onDataChanged, each after checking that a listener is set.
     */
    public interface SubscribeActionListener {
        public void onSiteClicked(String siteId);
        public void onSiteChosen(String siteId);
        public void onDataChanged();
    }
    /** The list view showing the groups. */
    ExpandableListView expandableListView;
    /**
     * Shared application holding the subscription manager, client, caches and account settings
     * that the methods here read.
     */
    MatrixApplication app;
    /**
     * May be null; every use shown checks for null first.
     */
    SubscribeActionListener listener;

    /**
     * Instantiates a new subscribe list adapter.
     *
     */
    public SubscribeListAdapter(MatrixApplication application, ExpandableListView elvMain) {
        app = application;
        expandableListView = elvMain;
    }
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setListener(SubscribeActionListener listener) {
        this.listener = listener;
    }

    /**
     * Group order shown as parents; setGroups and GroupTopResponseHandler replace it by reference
     * without copying, and setGroups does not notify, so its caller must refresh the list.
     */
    List<GroupItem> groups = new ArrayList<GroupItem>();

    public void setGroups(List<GroupItem> groups) {
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        GroupItem groupItem = groups.get(groupPosition);
        // Counts with the same getItemsInGroup(id, true) query that getChild and getChildView
        // index into, so child positions agree between them.
        return app.subscribeManager.getItemsInGroup(groupItem._id, true).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        GroupItem groupItem = groups.get(groupPosition);

        return app.subscribeManager.getItemsInGroup(groupItem._id, true).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as group ids, matching hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so no state from an
        // earlier group carries over.
        View view = LayoutInflater.from(activity).inflate(R.layout.subscribe_group_item, null);
        TextView groupName = (TextView)view.findViewById(R.id.group_name);
        TextView unreadCount = (TextView)view.findViewById(R.id.unread_count);
        View shareIcon = view.findViewById(R.id.share_icon);
        RelativeLayout groupSort = (RelativeLayout)view.findViewById(R.id.entry_group);
        final ImageView expand_btn = (ImageView)view.findViewById(R.id.expand_btn);

        GroupItem group = groups.get(groupPosition);
        // A null entry keeps the blank inflated row with no text or listeners.
        if (group == null)
            return view;

        if (groupName != null)
            groupName.setText(group.title);

        // INVISIBLE keeps the icon's space in the layout whether or not the group is shared.
        if (group.isPublic)
            shareIcon.setVisibility(View.VISIBLE);
        else
            shareIcon.setVisibility(View.INVISIBLE);

        List<Subscribe> subscribes = app.subscribeManager.getItemsInGroup(group._id, true);

        if(!(app.accountManager.isHideUnreadCount())) {
            if (unreadCount != null) {
                // The unread text is computed from getItemsInGroup with false, a separate query
                // from the true one that decides the children; an empty string hides the badge.
                String countString = app.subscribeManager.countUnreadText(app.subscribeManager.getItemsInGroup(group._id, false));
                if (countString.isEmpty()) {
                    unreadCount.setVisibility(View.GONE);
                } else {
                    unreadCount.setText(countString);
                    unreadCount.setVisibility(View.VISIBLE);
                }
            }
        } else {
            unreadCount.setVisibility(View.GONE);
        }

        // A group with no children hides its expand arrow and sort area and gets the group menu on
        // long press; a group with children gets the sort-area click and a different long-press
        // handler instead.
        if (subscribes == null || subscribes.isEmpty()) {
            expand_btn.setVisibility(View.INVISIBLE);
            groupSort.setVisibility(View.GONE);
            view.setOnLongClickListener(new GroupLongClickListener(this, group));
        } else {
            groupSort.setOnClickListener(new GroupClickListener(this, group));
            // The arrow image follows the expanded state the list view passes in on each redraw.
            if (isExpanded) {
                expand_btn.setImageResource(R.drawable.expand_list_selector);
            } else {
                expand_btn.setImageResource(R.drawable.collapse_list_selector);
            }
            view.setOnLongClickListener(new GroupLongClickListener2(this, group));
        }
        final List<Subscribe> fSubscribes = subscribes;
        // Every group row, empty or not, gets a click listener holding its subscriptions, position
        // and arrow view.
        view.setOnClickListener(new GroupExpandToggleListener(this, fSubscribes,groupPosition, expand_btn));
        return view;
    }

    /**
     * Builds a three-item menu: rename, then share or cancel sharing depending on isPublic, then
     * add shortcut. Example: a public group gives rename, cancel share, add shortcut. The same
     * array is handed to GroupMenuListener along with the dialog items.
     */
    boolean showGroupMenu(GroupItem groupItem, boolean isAdd) {
        List<String> menuArray = new ArrayList<String>();
        String renameString = app.getString(R.string.rename_group);
        menuArray.add(renameString);
        if (groupItem.isPublic) {
            String cancel = app.getString(R.string.cancel_share_group);
            menuArray.add(cancel);
        } else {
            String share = app.getString(R.string.share_group);
            menuArray.add(share);
        }
        menuArray.add(app.getString(R.string.add_short_cut));

        final String[] menuItems = new String[menuArray.size()];
        menuArray.toArray(menuItems);

        if (menuItems != null) {
            AlertDialog dialog = new AlertDialog.Builder(activity, MatrixApplication.displayMode)
                    .setTitle(groupItem.title)
                    .setItems(menuItems, (new GroupMenuListener(this, menuItems, groupItem)))
                    .create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }

        // Returning false reports the long press as not consumed to the view that triggered it.
        return false;
    }


    /**
     * Works on a copy built from item, so only the request carries isPublic true and the displayed
     * item itself is not modified here.
     */
    void setGroupPublic(GroupItem item) {
        GroupItem newGroup = new GroupItem(item);
        newGroup.isPublic = true;
        app.subscribeClient.updateGroup(newGroup, "isPublic", true);
    }

    /**
     * Same as setGroupPublic but sends isPublic false, again leaving the displayed item unchanged.
     */
    void setGroupPrivate(GroupItem item) {
        GroupItem newGroup = new GroupItem(item);
        newGroup.isPublic = false;
        app.subscribeClient.updateGroup(newGroup, "isPublic", false);
    }

    /**
     * Sends a reordered copy of groups with item moved to the front; example: [A, B, C] with C
     * gives [C, A, B]. The adapter's list keeps its old order until GroupTopResponseHandler
     * succeeds, so a failed request changes nothing on screen.
     */
    void moveGroupToTop(GroupItem item) {
        List<GroupItem> groupItems_new  = new ArrayList<GroupItem>(groups);
        groupItems_new.remove(item);
        groupItems_new.add(0, item);

        app.subscribeClient.updateGroups(groupItems_new, "all", makeTopGroupHandler(item, groupItems_new));
    }

    void renameGroup(GroupItem item) {
        ColorRelativeLayout editLayout = (ColorRelativeLayout) LayoutInflater.from(activity).inflate(R.layout.edit_layout, null);
        EditText edit = (EditText) editLayout.findViewById(R.id.group_name_edit);
        edit.setHint(R.string.input_group_name);
        edit.setText(item.title);
        // The edit field starts with the current title and the cursor after its last character.
        edit.setSelection(item.title.length());
        InputMethodManager imm = (InputMethodManager)app.getSystemService(Context.INPUT_METHOD_SERVICE);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, MatrixApplication.displayMode);
        CharSequence cancelText = app.getText(R.string.dlg_cancel_text);
        builder.setNegativeButton(cancelText, (new HideKeyboardListener(this, imm, edit)));
        // A null positive listener still creates the button; its real listener is attached after
        // show.
        builder.setPositiveButton(R.string.dlg_ok_text, null);
        AlertDialog dlg = builder.create();
        dlg.setTitle(R.string.rename_group);
        dlg.setView(editLayout);
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();

        // getButton returns the button only after show, and a listener set directly on the button
        // replaces the dialog's own handling, so pressing OK does not close the dialog by itself.
        dlg.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                new CreateGroupListener(this, edit, item, imm, dlg));

        Timer timer = new Timer();
        // The keyboard task runs once after 200 ms on the Timer's own thread, not on the UI
        // thread.
        timer.schedule(new ShowKeyboardTask(this, imm, edit), 200);
    }

    /**
     * Puts a launcher shortcut for a group that opens MainTabActivity with display class 2 and the
     * group id, then records the group in the subscription manager.
     */
    final void addGroupShortcut(GroupItem item) {
        Intent shortcutIntent = new Intent(
                "android.intent.action.MAIN");
        shortcutIntent.addCategory("android.intent.category.DEFAULT");
        shortcutIntent.setClass(app.getApplicationContext(), MainTabActivity.class);
        shortcutIntent.putExtra("display_class_extra", 2);
        shortcutIntent.putExtra("display_id_extra", item._id);
        shortcutIntent.putExtra("app_open_type_extra", "app_open_subscribe_article_list");

        // The icon is drawn from the title text in the group shortcut background color with white
        // text.
        Bitmap b = BitmapRenderer.createTextBitmap(item.title, 61, 172, 172, 20, app.getResources().getColor(R.color.group_short_cut_bkg), app.getResources().getColor(R.color.white));
        String groupTitle = item.title;
        IntentLauncher.addShortcut(app.getApplicationContext(), shortcutIntent, groupTitle, b);

        app.subscribeManager.addGroupShortcut(item._id);
    }

    /**
     * Removes the group's launcher shortcut using the title and a base intent without extras, then
     * clears the manager's record for the group id.
     */
    final void addGroupHomeShortcut(GroupItem item) {
        Intent shortcutIntent = new Intent(
                "android.intent.action.MAIN");
        shortcutIntent.addCategory("android.intent.category.DEFAULT");
        shortcutIntent.setClass(app.getApplicationContext(), MainTabActivity.class);

        String groupTitle = item.title;
        IntentLauncher.removeShortcut(app.getApplicationContext(), shortcutIntent, groupTitle);

        app.subscribeManager.removeGroupShortcut(item._id);
    }

    /**
     * Wraps the reordered list and moved group so the success handler stores exactly the list that
     * was sent.
     */
    private ResponseHandlerInterface makeTopGroupHandler(GroupItem target, List<GroupItem> groupItems_new) {
        ResponseHandlerInterface handler = new GroupTopResponseHandler(this, target, groupItems_new);
        return  handler;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        View view = LayoutInflater.from(activity).inflate(R.layout.subscribe_item, null);
        ImageView siteImage = (ImageView)view.findViewById(R.id.site_image);
        TextView siteName = (TextView)view.findViewById(R.id.site_name);
        TextView unreadCount = (TextView)view.findViewById(R.id.unread_count);

        GroupItem groupItem = groups.get(groupPosition);
        List<Subscribe> subscribes = app.subscribeManager.getItemsInGroup(groupItem._id, true);

        // An out-of-range position or a null subscription leaves the row blank, without click
        // handlers.
        if (subscribes != null && childPosition < subscribes.size()) {
            Subscribe subscribe = subscribes.get(childPosition);
            if (subscribe != null) {
                if (siteName != null) {
                    siteName.setText(subscribe.getDisplayTitle());
                   // Sites whose status is invalid or disabled are drawn in the invalid theme
                   // color; any other status uses the normal color.
                   if (subscribe.site.status.equals("invalid") || subscribe.site.status.equals("disabled")) {
                            siteName.setTextColor(app.getThemeColor(R.attr.subscribe_name_invalid_color));
                    } else {
                            siteName.setTextColor(app.getThemeColor(R.attr.subscribe_name_color));
                    }
                }
                if(!(app.accountManager.isHideUnreadCount())) {
                    if (unreadCount != null) {
                        int nCount = subscribe.unReadCount;
                        // Zero or negative counts hide the badge, and the account setting to hide
                        // unread counts hides it for every row.
                        if (nCount > 0) {
                            unreadCount.setText(Integer.toString(nCount));
                            unreadCount.setVisibility(View.VISIBLE);
                        } else {
                            unreadCount.setVisibility(View.GONE);
                        }
                    }
                } else {
                    unreadCount.setVisibility(View.GONE);
                }

                final String imgPath = subscribe.site.avatar;
                // Cancelling any pending load for this ImageView before showing the default avatar
                // stops an earlier request from painting the wrong image later; an empty avatar
                // path keeps the default.
                ImageLoader.getInstance().cancelDisplayTask(siteImage);
                siteImage.setImageResource(R.drawable.default_site_avatar);
                if (!imgPath.isEmpty()) {
                    ImageLoader.getInstance().displayImage(imgPath, siteImage, new AvatarLoadListener(this));
                }

                view.setOnClickListener(new SiteClickListener(this, subscribe));
                // Long presses open the subscription menu for this subscription and the group it
                // is listed under.
                view.setLongClickable(true);
                view.setOnLongClickListener(new SiteLongClickListener(this, subscribe, groupItem));
            }
        }

        return view;
    }

    /**
     * Builds the subscription menu: remove subscription, then add or remove special depending on
     * isSpecial, then move category and add shortcut. Example: a special subscription gives
     * remove, remove special, move category, add shortcut. SiteMenuListener receives the same
     * array to match the picked label.
     */
    boolean showSubscribeMenu(Subscribe subscribe, GroupItem targetGroup) {
        List<String> menuArray = new ArrayList<String>();
        String removeSubscribText = app.getString(R.string.remove_subscribe_menu);
        menuArray.add(removeSubscribText);
        if (subscribe.isSpecial) {
            String removeSpecialMenu = app.getString(R.string.remove_special_menu);
            menuArray.add(removeSpecialMenu);
        } else {
            String addSpecialMenu = app.getString(R.string.add_special_menu);
            menuArray.add(addSpecialMenu);
        }
        String moveCategory = app.getString(R.string.move_category);
        menuArray.add(moveCategory);
        menuArray.add(app.getString(R.string.add_short_cut));

        final String[] menuItemsSubcribe = new String[menuArray.size()];
        menuArray.toArray(menuItemsSubcribe);

        if (menuItemsSubcribe != null) {
            AlertDialog dialog = new AlertDialog.Builder(activity, MatrixApplication.displayMode)
                    .setTitle(subscribe.getDisplayTitle())
                    .setItems(menuItemsSubcribe, new SiteMenuListener(this, menuItemsSubcribe, subscribe, targetGroup))
                    .create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }

        return false;
    }

    /**
     * Unsubscribes by the site id, while the callback keeps the whole subscription to name it in
     * the success message.
     */
    void removeSubscribe(final Subscribe subscribe) {
        app.subscribeClient.unsubscribe(subscribe.site._id, new RemoveSubscribeCallback(this, subscribe));
    }

    /**
     * Both special methods send the subscription and its group with an action constant, differing
     * only in that constant and in the callback that refreshes on a true result.
     */
    final void addSpecial(final Subscribe subscribe, final GroupItem groupItem) {
        app.subscribeClient.updateSpecial(subscribe, groupItem, SpecialMenuAction.ADD_SPECIAL_MENU, new AddSpecialCallback(this));
    }

    final void removeSpecial(final Subscribe subscribe, final GroupItem groupItem) {
        app.subscribeClient.updateSpecial(subscribe, groupItem, SpecialMenuAction.REMOVE_SPECIAL_MENU, new RemoveSpecialCallback(this));
    }

    /**
     * Lists every group from the subscription manager in a single-choice dialog with the
     * subscription's current group preselected; when no group id matches, index 0 is preselected.
     * Names and the list given to MoveCategoryListener share one order, so a picked index maps
     * back to its group.
     */
    void moveCategory(final Subscribe subscribe) {
        final List<GroupItem> groups_data = app.subscribeManager.getGroups();
        String[] groups_names = new String[groups_data.size()];
        int currentIndex = 0;
        for (int i = 0; i < groups_data.size(); i++) {
            GroupItem tmp = groups_data.get(i);
            if (tmp != null)
                groups_names[i] = tmp.title;
            if (tmp._id.equals(subscribe.groupID))
                currentIndex = i;
        }
        String dlg_title = String.format(app.getString(R.string.move_category_title), subscribe.getDisplayTitle());
        AlertDialog dlg = new AlertDialog.Builder(activity, MatrixApplication.displayMode)
                .setTitle(dlg_title)
                .setSingleChoiceItems(groups_names, currentIndex, new MoveCategoryListener(this, groups_data, subscribe))
                .setNegativeButton(R.string.cancel, null)
                .create();
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
    }

    /**
     * Adds a launcher shortcut that opens MainTabActivity with display class 3 and the
     * subscription id. The icon is the cached site avatar cut to a circle, or a text bitmap of the
     * title in the site shortcut color when the cache has none.
     */
    void addSubscribeShortcut(Subscribe subscribe) {
        Intent shortcutIntent = new Intent(
                "android.intent.action.MAIN");
        shortcutIntent.addCategory("android.intent.category.DEFAULT");
        shortcutIntent.setClass(app.getApplicationContext(), MainTabActivity.class);
        shortcutIntent.putExtra("display_class_extra", 3);
        shortcutIntent.putExtra("display_id_extra", subscribe._id);
        shortcutIntent.putExtra("app_open_type_extra", "app_open_subscribe_article_list");

        Bitmap b = app.newsCache.getBitmap(subscribe.site.avatar, false);
        if (b == null)
            b = BitmapRenderer.createTextBitmap(subscribe.getDisplayTitle(), 45, 172, 172, 20, app.getResources().getColor(R.color.site_short_cut_bkg), app.getResources().getColor(R.color.white));
        else
            b = BitmapRenderer.toCircleBitmap(app.getApplicationContext(), b);
        String subscribeTitle = subscribe.getDisplayTitle();
        IntentLauncher.addShortcut(app.getApplicationContext(), shortcutIntent, subscribeTitle, b);

        // The manager records the site id, not the subscription id that the intent carries.
        app.subscribeManager.addSubscribeShortcut(subscribe.site._id);
    }

    /**
     * Removes the subscription's launcher shortcut by title with a base intent, then clears the
     * manager's record keyed by site id.
     */
    void addSubscribeHomeShortcut(Subscribe subscribe) {
        Intent shortcutIntent = new Intent(
                "android.intent.action.MAIN");
        shortcutIntent.addCategory("android.intent.category.DEFAULT");
        shortcutIntent.setClass(app.getApplicationContext(), MainTabActivity.class);

        String subscribeTitle = subscribe.getDisplayTitle();
        IntentLauncher.removeShortcut(app.getApplicationContext(), shortcutIntent, subscribeTitle);

        app.subscribeManager.removeSubscribeShortcut(subscribe.site._id);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        // The list counts as empty when there are no groups, whatever the children are.
        return groups.isEmpty();
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }
}
