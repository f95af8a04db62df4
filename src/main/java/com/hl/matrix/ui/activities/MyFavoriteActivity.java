/*
 * Shows the user's favorite articles for one group and lets them switch groups from a drop-down
 * under the title bar. The starting group comes from the launching intent, or defaults to an "all"
 * group with an empty id. refreshGroups rebuilds the menu items and the id-to-group map from
 * accountManager. It runs at start and again whenever the registered favorite-group listener fires
 * onDone, which then swaps currentGroup for the fresh instance and passes it to the article
 * fragment.
 */
package com.hl.matrix.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hl.matrix.R;
import com.hl.matrix.core.callback.DoneCallback;
import com.hl.matrix.core.model.FavoriteGroupItem;
import com.hl.matrix.core.model.ListItem;
import com.hl.matrix.core.proxy.BroadcastReceiverProxy;
import com.hl.matrix.ui.fragments.FavoriteArticleListFragment;
import com.hl.matrix.ui.widgets.DropDownMenu;
import com.hl.matrix.ui.widgets.IconFontTextView;
import com.hl.matrix.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFavoriteActivity extends BaseActivity2 implements DoneCallback {

    TextView titleText;
    IconFontTextView arrowIcon;
    private View titleBar;
    private DropDownMenu groupMenu;
    FavoriteArticleListFragment articleFragment;
    /**
     * Never null after initContent, because a missing intent extra is replaced with the "all"
     * group.
     */
    FavoriteGroupItem currentGroup = null;
    /**
     * Keyed by group id. After any refresh it always holds the "all" entry under the empty id, so
     * it has at least one entry.
     */
    Map<String, FavoriteGroupItem> groupMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_favorite_activity_layout);
        // initTitleBar must run first, because initContent and refreshGroups use titleText,
        // arrowIcon and groupMenu.
        initTitleBar();
        initContent();
        // Registration here is paired with the removal in onDestroy, so the callback stops once
        // the activity is destroyed.
        BroadcastReceiverProxy.addFavoriteGroupListener(this);
    }

    @Override
    protected void onDestroy() {
        BroadcastReceiverProxy.removeFavoriteGroupListener(this);
        super.onDestroy();
    }

    private void initTitleBar() {
        titleBar = findViewById(R.id.title_bar);

        RelativeLayout leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
        leftLayout.setVisibility(View.VISIBLE);

        IconFontTextView leftIcon = (IconFontTextView) findViewById(R.id.left_icon);
        leftIcon.setText(R.string.back_icon);
        leftLayout.setOnClickListener(new MyFavoriteBackListener(this));

        RelativeLayout rightLayout = (RelativeLayout) findViewById(R.id.right_layout);
        IconFontTextView rightIcon = (IconFontTextView) findViewById(R.id.right_icon);
        rightLayout.setVisibility(View.GONE);
        // The right layout is hidden, so its listener is only attached and never reachable while
        // it stays hidden.
        rightLayout.setOnClickListener(new MyFavoriteNoOpListener(this));

        titleText = (TextView) findViewById(R.id.title_text);
        arrowIcon = (IconFontTextView) findViewById(R.id.arrow_icon);
        arrowIcon.setVisibility(View.VISIBLE);
        View titleLayout = findViewById(R.id.title_layout);
        titleLayout.setOnClickListener(new MyFavoriteRefreshListener(this));

        groupMenu = new DropDownMenu(app.getApplicationContext());
        groupMenu.init();
        groupMenu.setBackgroundDrawable(getResources().getDrawable(R.drawable.popover_menu_bkg));
        groupMenu.setMenuWidth(app.getResources().getDimensionPixelSize(R.dimen.favorite_group_list_menu_width));
        groupMenu.setItemListener(new FavoriteGroupSelectListener(this));
        groupMenu.setOnDismissListener(new FavoritePopupDismissListener(this));
    }

    /**
     * Opens the menu only when there is a group besides "all". The selected entry is the hash code
     * of the current group's id.
     */
    final void showGroupMenu() {
        if (groupMap.size() > 1) {
            DisplayMetrics dm = CommonUtils.getDisplayMetrics(app.getApplicationContext());
            groupMenu.setSelectedType(currentGroup._id.hashCode());
            arrowIcon.setText(R.string.up_icon);
            // Centers the menu horizontally under the title bar. For example, a 1080-pixel-wide
            // screen and a 400-pixel menu give an x offset of (1080 - 400) / 2 = 340.
            groupMenu.showAsDropDown(titleBar, (dm.widthPixels - groupMenu.getWidth()) / 2, 0);
        }
    }

    private void initContent() {
        Intent intent = getIntent();
        if (intent != null) {
            currentGroup = intent.getParcelableExtra("group_argument");
        }
        // Covers both a missing intent and an intent without the group extra.
        if (currentGroup == null) {
            currentGroup = new FavoriteGroupItem();
            currentGroup._id = "";
            currentGroup.userId = app.accountManager.getUserId();
            currentGroup.title = app.getString(R.string.all_group_name);
        }
        titleText.setText(currentGroup.title);
        articleFragment = FavoriteArticleListFragment.newInstance(currentGroup, 0, 2, null);
        articleFragment.setUserVisibleHint(true);
        getSupportFragmentManager().beginTransaction().add(R.id.favorite_content, articleFragment).commit();
        refreshGroups();
    }

    /**
     * The resulting order is "all" first, then the unassigned group with id "none" (only when its
     * count is above zero), then the account's groups. The unassigned group is inserted at index 0
     * before "all" is, which pushes it to index 1.
     */
    private void refreshGroups() {
        // Copies the list so the inserts at index 0 leave the account manager's list untouched.
        List<FavoriteGroupItem> groups = new ArrayList<>(app.accountManager.getFavoriteGroups());
        int count = app.accountManager.getUnassignedFavoriteCount();
        if (count > 0) {
            FavoriteGroupItem nameGroup = new FavoriteGroupItem();
            nameGroup._id = "none";
            nameGroup.userId = app.accountManager.getUserId();
            nameGroup.title = app.getString(R.string.unknow_favorite_group);
            nameGroup.articleCount = count;
            groups.add(0, nameGroup);
        }
        FavoriteGroupItem allGroup = new FavoriteGroupItem();
        allGroup._id = "";
        allGroup.userId = app.accountManager.getUserId();
        allGroup.title = app.getString(R.string.all_group_name);
        allGroup.articleCount = app.accountManager.getFavoriteCount();
        groups.add(0, allGroup);

        // The list holds only the "all" group in this case, so the arrow is hidden because
        // showGroupMenu would not open.
        if (groups.size() <= 1) {
            arrowIcon.setVisibility(View.GONE);
        }
        List<ListItem> groupItems = new ArrayList<>();
        groupMap.clear();
        for (FavoriteGroupItem group : groups) {
            // Groups that share an id overwrite each other in the map, but every group still gets
            // its own menu item.
            groupMap.put(group._id, group);
            // Each menu item's third value is the group's article count as text, for example 12
            // becomes "12".
            String title = String.format("%d", group.articleCount);
            ListItem item = new ListItem(group.title, group._id, title);
            groupItems.add(item);
        }
        groupMenu.setItems(groupItems);
    }

    /**
     * Rebuilds the groups, then looks the current group up again by id. If its id is no longer
     * present, for example when the group was deleted or the unassigned count dropped to zero, it
     * falls back to the "all" group, which refreshGroups always adds.
     */
    @Override
    public void onDone() {
        refreshGroups();
        if (currentGroup != null) {
            currentGroup = groupMap.containsKey(currentGroup._id) ? groupMap.get(currentGroup._id) : groupMap.get("");
            titleText.setText(currentGroup.title);
            articleFragment.setGroupItem(currentGroup);
        }
    }

}
